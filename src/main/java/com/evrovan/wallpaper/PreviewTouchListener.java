/*
 * Turns raw touches on the preview into two gestures. A mostly vertical swipe toggles between the
 * home screen pager and the lock screen preview. A tap that stays within touchSlop on both axes
 * exits the preview. Down records the start point, move claims the event once it looks like a
 * vertical swipe, and up or cancel decides the gesture.
 */
package com.evrovan.wallpaper;

import android.view.MotionEvent;
import android.view.View;

import com.evrovan.wallpaper.util.Pingback;

/**
 * Switches between the previews on a vertical swipe and exits on a tap.
 */
class PreviewTouchListener implements View.OnTouchListener {

    final WallpaperPreviewActivity activity;
    /**
     * Raw screen coordinates of the last ACTION_DOWN; every later offset is measured from them.
     */
    private float downX;
    private float downY;

    PreviewTouchListener(WallpaperPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                float currentX = event.getRawX();
                float currentY = event.getRawY();
                float offsetX = Math.abs(currentX - downX);
                float offsetY = Math.abs(currentY - downY);

                // A swipe needs more than touchSlop of vertical travel and over twice as much
                // vertical as horizontal travel. For example, 90 px down and 40 px across gives a
                // ratio of 2.25, which counts. With no horizontal travel the float division gives
                // infinity, which also passes.
                if (offsetY > activity.touchSlop && offsetY / offsetX > 2) {
                    // Each swipe flips pagerVisible, so swipes alternate between hidePager and
                    // hideLock.
                    if (activity.pagerVisible) {
                        activity.pagerVisible = false;
                        activity.hidePager();
                        Pingback.getInstance().send(13, activity.wallpaperId);
                    } else {
                        activity.pagerVisible = true;
                        activity.hideLock();
                        Pingback.getInstance().send(17, activity.wallpaperId);
                    }
                } else if (offsetY < activity.touchSlop && offsetX < activity.touchSlop) {
                    activity.exitWithAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getRawX();
                currentY = event.getRawY();
                offsetX = Math.abs(currentX - downX);
                offsetY = Math.abs(currentY - downY);

                // Returning true consumes the move, so the view does not also handle it.
                return offsetY > activity.touchSlop && offsetY / offsetX > 2;
        }
        return false;
    }

}
