/*
 * FrameLayout whose content scrolls smoothly once a caller starts its Scroller through
 * getScroller. computeScroll applies the scroller's position each frame and redraws until the
 * scroll finishes. Claiming ACTION_DOWN makes this layout the touch target even where no child
 * consumes the touch, so it keeps receiving the rest of the gesture.
 */
package com.evrovan.wallpaper.lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.evrovan.wallpaper.util.Logger;

public class LockContentFrameLayout extends FrameLayout {

    private Scroller scroller;

    public LockContentFrameLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        Logger.debug("TAG", "[LockContentFrameLayout][" +
                "LockContentFrameLayout(Context context, AttributeSet attrs, int defStyle)]");
        initScroller();
    }

    public LockContentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Logger.debug("TAG", "[LockContentFrameLayout][" +
                "LockContentFrameLayout(Context context, AttributeSet attrs)]");
        initScroller();
    }

    public LockContentFrameLayout(Context context) {
        super(context);
        Logger.debug("TAG", "[LockContentFrameLayout][LockContentFrameLayout(Context context)]");
        initScroller();
    }

    private void initScroller()
    {
        scroller = new Scroller(getContext());
    }

    @Override
    public void computeScroll() {
        // While a scroll runs, each frame moves to the current offset and invalidates to schedule
        // the next frame; once the scroll finishes, default handling resumes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else {
            super.computeScroll();
        }
    }

    public Scroller getScroller() {
        return scroller;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true for the down event is what makes the following move and up events arrive
        // here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }

        return super.onTouchEvent(event);
    }

}
