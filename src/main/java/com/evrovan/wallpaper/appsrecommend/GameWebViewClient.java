package com.evrovan.wallpaper.appsrecommend;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrovan.wallpaper.net.GameInfo;
import com.evrovan.wallpaper.util.Logger;

/**
 * Keeps the tab's links to its own site in its WebView; on a load error shows the no-data panel,
 * whose refresh button loads the page again.
 */
class GameWebViewClient extends WebViewClient implements View.OnClickListener {
    final GameRecommendFragment fragment;

    GameWebViewClient(GameRecommendFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only the tab's own site, whose scripts the "webapp" bridge and downloads serve, stays in the
     * WebView; a link to another site opens outside the app.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        GameInfo gameInfo = fragment.getArguments().getParcelable("info");
        if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(gameInfo.url).getHost())) {
            return false;
        }
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger.info(GameRecommendFragment.TAG, "No app opens " + url);
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        fragment.noDataView.setBtnOnClickListener(this);
        fragment.noDataView.setState(1);
        fragment.noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        fragment.noDataView.setVisibility(View.GONE);
        fragment.webView.reload();
    }
}
