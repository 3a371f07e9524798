package com.evrovan.wallpaper.appsrecommend;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the tab's links in its WebView; on a load error shows the no-data panel, whose refresh
 * button loads the page again.
 */
class GameWebViewClient extends WebViewClient implements View.OnClickListener {
    final GameRecommendFragment fragment;

    GameWebViewClient(GameRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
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
