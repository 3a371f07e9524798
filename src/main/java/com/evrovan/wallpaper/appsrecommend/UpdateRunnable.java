package com.evrovan.wallpaper.appsrecommend;

/**
 * Re-reads the installed apps and reloads the tab's page, so it shows them as installed.
 */
class UpdateRunnable implements Runnable {
    final GameRecommendFragment fragment;

    UpdateRunnable(GameRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AppsRecommendActivity activity = (AppsRecommendActivity) fragment.getActivity();
        if (activity == null || fragment.webView == null) {
            return;
        }
        activity.getRecommendHelper().init();
        fragment.webView.reload();
    }
}
