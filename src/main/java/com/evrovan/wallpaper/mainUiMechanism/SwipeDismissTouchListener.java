/*
 * Closes LoadingFragment when a finger lifts, or the gesture is cancelled, after a mostly downward
 * drag.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.MotionEvent;
import android.view.View;

class SwipeDismissTouchListener implements View.OnTouchListener {
    private float downX, downY;
	
	final LoadingFragment fragment;

	SwipeDismissTouchListener(LoadingFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getRawX();
            downY = event.getRawY();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            float upX = event.getRawX();
            float upY = event.getRawY();
            float deltaX = upX - downX;
            float deltaY = upY - downY;

            int heightPixels = fragment.getResources().getDisplayMetrics().heightPixels;
            // The drop must exceed twice the sideways move and one seventh of the screen height.
            // With height 1400, down y 100, up y 400 and deltaX 100, 300 > 200 on both tests, so
            // it exits.
            if (deltaY > Math.abs(deltaX) * 2 && deltaY > heightPixels / 7 && upY > downY) {
            	fragment.exitWithResult();
            }

            downX = -1;
            downY = -1;

            break;
        default:
            break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the later UP or CANCEL events
        // arriving here.
        return true;
    }
}
