/*
 * Called on the script thread, it keeps the title in a volatile field and posts itself to the
 * WebView, so run updates the tab on the main thread.
 */
package com.evrovan.wallpaper.appsrecommend;

/**
 * Hands the page's title to its tab on the main thread.
 */
class GamePageListenerImpl implements PageListener, Runnable {
    final GameRecommendFragment fragment;
    private volatile String title;

    GamePageListenerImpl(GameRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageTitle(String title) {
        // Only the latest title is kept; of several calls before run, the last wins.
        this.title = title;
        fragment.webView.post(this);
    }

    @Override
    public void run() {
        // Skipped once the fragment has no activity.
        if (fragment.getActivity() != null) {
            fragment.updateTabState(title);
        }
    }
}
