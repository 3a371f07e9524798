/*
 * Each of the three script methods forwards to RecommendHelper or to the page listener. Because
 * they run on a WebView thread, RecommendHelper guards its package set with synchronized, and
 * GamePageListenerImpl posts the title to the main thread.
 */
package com.evrovan.wallpaper.appsrecommend;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The "webapp" object the recommend pages' scripts call (on a WebView thread).
 */
class WebAppInterface {
    final Activity activity;
    final RecommendHelper helper;
    private PageListener pageListener;

    WebAppInterface(Activity activity, RecommendHelper helper) {
        this.activity = activity;
        this.helper = helper;
    }

    void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    @JavascriptInterface
    public boolean isInstalled(String packageName) {
        return helper.isInstalled(packageName);
    }

    @JavascriptInterface
    public boolean openApp(String packageName) {
        // Returns false when the package has no launch intent.
        return helper.openApp(packageName);
    }

    @JavascriptInterface
    public void setPageTitle(String title) {
        // A title that arrives before setPageListener is called is dropped.
        if (pageListener != null) {
            pageListener.onPageTitle(title);
        }
    }
}
