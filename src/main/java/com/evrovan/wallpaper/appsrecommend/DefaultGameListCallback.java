/*
 * Receives GameListTask's result. A null or empty list shows the no-data panel in state 1 and
 * hides the content. Otherwise it stores the titles where TabPageChangeListener reads them, then
 * fills the pager and the tab strip.
 */
package com.evrovan.wallpaper.appsrecommend;

import android.view.View;

import com.evrovan.wallpaper.net.GameInfo;

import java.util.List;

/**
 * Shows the loaded tabs, or the no-data panel when there are none.
 */
class DefaultGameListCallback implements GameListCallback {
    final AppsRecommendActivity activity;

    DefaultGameListCallback(AppsRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGameListLoaded(List<GameInfo> games) {
        if (games == null || games.isEmpty()) {
            activity.noDataView.setState(1);
            activity.noDataView.setVisibility(View.VISIBLE);
            activity.setContentVisible(false);
            return;
        }
        String[] titles = new String[games.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = games.get(i).title;
        }
        // The titles are held in a static field, shared by every instance of the activity, and
        // stored before the pager is refilled.
        AppsRecommendActivity.tabTitles = titles;
        activity.noDataView.setVisibility(View.GONE);
        activity.pagerAdapter.setGames(games);
        activity.tabStrip.notifyDataSetChanged();
        activity.setContentVisible(true);
    }
}
