/*
 * One tab page of the recommendation screen: a WebView showing the URL of the GameInfo passed in
 * its arguments. onCreate registers a receiver for UPDATA_WEB, which onDestroy unregisters.
 * onCreateView inflates the layout, and onActivityCreated then wires up the WebView before loading
 * the URL, since loading needs webView to be set. Page script reaches a WebAppInterface named
 * webapp, whose page listener calls back into this fragment. The hosting activity must be an
 * AppsRecommendActivity because both the helper lookup and tab visibility cast to it.
 */
package com.evrovan.wallpaper.appsrecommend;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.mainUiMechanism.EmptyView;
import com.evrovan.wallpaper.net.GameInfo;
import com.evrovan.wallpaper.util.Logger;
import com.evrovan.wallpaper.util.Pingback;

public class GameRecommendFragment extends Fragment {

    static final String TAG = GameRecommendFragment.class.getSimpleName();

    WebView webView;
    EmptyView noDataView;

    private GameUpdateReceiver updateReceiver;


    private void initWebView() {
        WebAppInterface mWebAppInterface = new WebAppInterface(getActivity(), ((AppsRecommendActivity) getActivity()).getRecommendHelper());
        mWebAppInterface.setPageListener(createPageListener());

        webView = (WebView) getView().findViewById(R.id.web_view);
        webView.setWebViewClient(new GameWebViewClient(this));
        webView.setWebChromeClient(new GameChromeClient(this));
        // Script in the page calls this object as window.webapp.
        webView.addJavascriptInterface(mWebAppInterface, "webapp");
        webView.setWillNotCacheDrawing(false);
        webView.setDownloadListener(new GameDownloadListener(this));
        webView.requestFocusFromTouch();
        // set webview's settings
        WebSettings settings = webView.getSettings();
        // The pages are the game site's own; none reads a local file.
        settings.setAllowFileAccess(false);
        // Lets page script open windows without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);

        noDataView = (EmptyView) getView().findViewById(R.id.no_data_view);
    }

    private void loadGameUrl() {
        // A missing info argument leaves the WebView blank.
        GameInfo gameInfo = getArguments().getParcelable("info");
        if (gameInfo != null) {
            webView.loadUrl(gameInfo.url);
            Logger.debug(TAG, "The Game info is:" + gameInfo.toString());
        }
    }


    private PageListener createPageListener() {
        return new GamePageListenerImpl(this);
    }

    /**
     * The position and info arguments are read back by loadGameUrl, updateTabState and the
     * pingback in onActivityCreated.
     */
    public static GameRecommendFragment newInstance(int position, GameInfo gameInfo) {
        GameRecommendFragment fragment = new GameRecommendFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putParcelable("info", gameInfo);
        fragment.setArguments(args);
        return fragment;
    }

    // Shows the tabs only while the page title matches this tab's title
    void updateTabState(String text) {
        String[] textArray = AppsRecommendActivity.tabTitles;
        int position = getArguments().getInt("position");
        // With titles A and B, position 1 with text B shows the tabs and text C hides them, while
        // an empty title at that position always shows them. Position 2 returns early because 2 -
        // 1 < 2.
        if (textArray == null || textArray.length - 1 < position) {
            return;
        }

        if (!TextUtils.isEmpty(textArray[position]) && !textArray[position].equals(text)) {
            ((AppsRecommendActivity) getActivity()).setContentVisible(false);
        } else {
            ((AppsRecommendActivity) getActivity()).setContentVisible(true);
        }

    }

    /**
     * True means the press was used to go back in page history.
     */
    public boolean goBackInWebView() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return false;
    }

    /**
     * Posts to the main looper after 100 ms, so it may be called from any thread, but it needs an
     * attached activity to reach that looper.
     */
    public void scheduleUpdate() {
        Handler mainHandler = new Handler(getActivity().getMainLooper());
        mainHandler.postDelayed(new UpdateRunnable(this), 100);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.game_recommend_fragment_layout, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateReceiver = new GameUpdateReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evrovan.wallpaper.UPDATA_WEB");
        getActivity().registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        initWebView();
        loadGameUrl();
        // Reports event 145 with the tab position as text.
        Pingback.getInstance().send(145, String.valueOf(getArguments().getInt("position")));
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(updateReceiver);
        super.onDestroy();
    }
}
