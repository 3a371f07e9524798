package com.evrovan.wallpaper.appsrecommend;

import android.view.View;

/**
 * The no-data panel's refresh button: loads the tab list again.
 */
class GameListRefreshListener implements View.OnClickListener {
    final AppsRecommendActivity activity;

    GameListRefreshListener(AppsRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fetchGameList();
    }
}
