/*
 * Page-change listener for the banner pager that reports user swipes to the left or right as
 * pingbacks and moves the dot indicator to the real item index. It also jumps from the padding
 * page at either end to the real page showing the same item, which makes the carousel loop.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.support.v4.view.ViewPager;

import com.evrovan.wallpaper.util.Pingback;

class HeaderPageListener implements ViewPager.OnPageChangeListener {
    final MainFragment host;
    /**
     * Set when a user drag begins and cleared on the next page selection, so only selections
     * caused by dragging are reported; auto-scroll selections are not.
     */
    private boolean dragging = false;
    private int lastPosition = 0;

    HeaderPageListener(MainFragment host) {
        this.host = host;
    }

    @Override
    public void onPageScrollStateChanged(int position) {
        // The dragging state stores the page shown when the drag began.
        if (position == ViewPager.SCROLL_STATE_DRAGGING) {
            lastPosition = host.headerPager.getCurrentItem();
            dragging = true;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (dragging) {
            int currentPosition = host.headerPager.getCurrentItem();
            if (currentPosition > lastPosition) {
                //统计轮播图左右滑动
                Pingback.getInstance().send(129);
            } else if (currentPosition < lastPosition) {
                Pingback.getInstance().send(130);
            }
            dragging = false;
        }
        int selected = host.bannerSource.getWrappedIndex(position);
        host.dotIndicator.setSel(selected);
        host.dotIndicator.invalidate();

        //轮播图头尾置换
        int count = host.bannerSource.getCount();
        // With 3 items there are 5 pages: landing on page 0 jumps to page 3 and landing on page 4
        // jumps to page 1, both without animation, and each pair shows the same item.
        if (position == 0) {
            host.headerPager.setCurrentItem(count - 2, false);
        } else if (position == count - 1) {
            host.headerPager.setCurrentItem(1,false);
        }
    }

}
