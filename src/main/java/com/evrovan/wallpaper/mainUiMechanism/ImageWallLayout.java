/*
 * Relative layout around a pull-down list whose content moves by an animation that other code
 * starts on the Scroller from getScroller, and computeScroll applies it frame by frame. init must
 * run after the children are inflated, because it finds the list by id. It must also run before
 * the first draw, since it creates the scroller that computeScroll reads.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.evrovan.wallpaper.R;

public class ImageWallLayout extends RelativeLayout {
    private Scroller scroller;
    private PullDownListView listView;

    public ImageWallLayout(Context context) {
        super(context);
    }

    public ImageWallLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageWallLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init() {
        listView = (PullDownListView) findViewById(R.id.lv_image);
        scroller = new Scroller(getContext());
    }

    @Override
    public void computeScroll() {
        // Applies the interpolated position and invalidates to request the next frame until the
        // scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else {
            super.computeScroll();
        }
    }

    public PullDownListView getListView() {
        return listView;
    }

    public Scroller getScroller() {
        return scroller;
    }
}
