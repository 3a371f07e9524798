/*
 * Keeps a tab strip in step with its ViewPager, forwarding each event to the strip's own
 * pageListener afterwards. A selection recolours every tab, scrolling stores the position and
 * offset the strip draws from, and an idle state snaps the strip to the current tab.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evrovan.wallpaper.util.Logger;

class TabPageListener implements ViewPager.OnPageChangeListener {
    final PagerSlidingTabStrip strip;

    TabPageListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < strip.tabsContainer.getChildCount(); i++) {
            // Each child of the tabs container must be a TextView, or this cast throws
            // ClassCastException.
            TextView textView = (TextView) strip.tabsContainer.getChildAt(i);
            if (position != i) {
                textView.setTextColor(strip.tabTextColor);
            } else {
                textView.setTextColor(strip.selectedTabColor);
            }
        }
        if (strip.pageListener != null) {
            strip.pageListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        strip.currentPosition = position;
        strip.currentPositionOffset = positionOffset;

        Logger.debug("TAG", "[PagerSlidingTabStrip][PageListener][onPageScrolled]"
                + "[position:" + position + "]" + "[count:" + strip.tabsContainer.getChildCount() + "]");
        if (strip.tabScrollMode != 0){
            // The offset is a fraction of the current tab's width: at offset 0.5 on a 200-pixel
            // tab the strip scrolls 100 pixels past that tab; a tabScrollMode of 0 keeps the strip
            // still.
            strip.scrollToChild(position, (int) (positionOffset * strip.tabsContainer
                    .getChildAt(position).getWidth()));
        }
        strip.invalidate();
        if (strip.pageListener != null) {
            strip.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager.SCROLL_STATE_IDLE; once the pager settles, the strip snaps to the
        // current tab with no offset.
        if (state == 0) {
            strip.scrollToChild(strip.viewPager.getCurrentItem(), 0);
        }
        if (strip.pageListener != null) {
            strip.pageListener.onPageScrollStateChanged(state);
        }
    }

}
