/*
 * Relative layout whose content moves by an animation that other code starts on the Scroller
 * returned by getScroller, and computeScroll applies that animation frame by frame. Each
 * constructor creates the scroller, so it exists before the first draw.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class BannerLayout extends RelativeLayout {
    private Scroller scroller;
    private boolean loadSuccess = false;

    public BannerLayout(Context context) {
        super(context);

        scroller = new Scroller(context);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        scroller = new Scroller(context);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        scroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        // While the animation runs, the view jumps to the interpolated position and invalidates
        // itself, so the system calls computeScroll again on the next frame until the scroller
        // finishes.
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

    public void setLoadSuccess(boolean value) {
        loadSuccess = value;
    }
}
