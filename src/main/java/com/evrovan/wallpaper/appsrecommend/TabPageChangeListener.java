/*
 * Shows the title that DefaultGameListCallback stored in the static tabTitles for the selected
 * page; only page selection acts, and the scroll callbacks do nothing.
 */
package com.evrovan.wallpaper.appsrecommend;

import android.support.v4.view.ViewPager;

/**
 * Puts the selected tab's title in the title bar.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final AppsRecommendActivity activity;

    TabPageChangeListener(AppsRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        String[] titles = AppsRecommendActivity.tabTitles;
        // A selection made before titles are loaded, or one past the stored array, leaves the
        // title bar unchanged.
        if (titles != null && position < titles.length) {
            activity.setTitleText(titles[position]);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
