/*
 * Moves the preview background at half the pager's scroll speed and records the selected page so
 * the page indicator can change.
 */
package com.evrovan.wallpaper;

/**
 * Scrolls the preview background with the pager and updates the page indicator.
 */
class PreviewPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final WallpaperPreviewActivity activity;

    PreviewPageChangeListener(WallpaperPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position == 0) {
            activity.scrollLayout.scrollTo(positionOffsetPixels / 2, 0);
        } else if (position == 1) {
            // On page 1 the screen width is added before halving. With screenWidth 1080 and 200 px
            // scrolled, the result is (200+1080)/2 = 640, which carries on from 540, where page 0
            // ends. Pages beyond 1 leave the background where it is.
            activity.scrollLayout.scrollTo((positionOffsetPixels + activity.screenWidth) / 2, 0);
        }
    }

    @Override
    public void onPageSelected(int index) {
        activity.initialPage = index;
        int bg = activity.getPageIndexDrawable(activity.initialPage);
        // A result of -1 means there is no drawable, so the indicator keeps its old background.
        if (bg != -1)
            activity.indexView.setBackgroundResource(bg);
    }
}
