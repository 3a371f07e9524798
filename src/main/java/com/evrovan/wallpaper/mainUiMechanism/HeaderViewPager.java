/*
 * View pager that records whether a finger is down on it. It sets the flag on a down event and
 * clears it on up or cancel, in both interception and touch handling, because an event may reach
 * either one, and isTouching reports the flag. It keeps the HeaderPagerAdapter passed to
 * setAdapter, so setCurrentItem can tell the adapter the new position before paging.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evrovan.wallpaper.util.Logger;

public class HeaderViewPager extends ViewPager {
    private boolean touching = false;
    private HeaderPagerAdapter adapter;

    public HeaderViewPager(Context context) {
        super(context);
        init();
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void resetTouching() {
        touching = false;
    }

    public void init() {

    }

    public boolean isTouching() {
        return touching;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Each event is also logged together with the flag, and the return value is the pager's
        // own result.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touching = true;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                resetTouching();
                break;
            }
        }
        Logger.debug("TAG", "[HeaderViewPager][onInterceptTouchEvent][" + ev.toString() + "][" + touching + "]");
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touching = true;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                resetTouching();
                break;
            }
        }
        Logger.debug("TAG", "[HeaderViewPager][onTouchEvent][" + ev.toString() + "][" + touching + "]");
        return super.onTouchEvent(ev);
    }

    /**
     * Overloads the pager's setAdapter for this adapter type; it must be called before
     * setCurrentItem, which reads the stored adapter.
     */
    public void setAdapter(HeaderPagerAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }

    @Override
    public void setCurrentItem(int item) {
        // The adapter learns the position before the pager moves to it.
        adapter.setCurrentPosition(item);
        super.setCurrentItem(item);
    }
}
