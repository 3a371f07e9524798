/*
 * Holds one animated image view and lays it out as a square whose side equals this view's
 * diagonal, with its bottom-right corner on this view's bottom-right corner, so it reaches past
 * the top and left edges.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ImageViewWrapper extends ViewGroup {

    private TouchAnimImageView touchAnimImageView;

    public ImageViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (null != touchAnimImageView) {
            // square side equal to the diagonal of this view, anchored at the bottom-right corner
            int size = (int) Math.sqrt(Math.pow(r - l, 2) + Math.pow(b - t, 2));
            // For a 300 by 400 px view the side is 500 px, giving bounds from (-200, -100) to
            // (300, 400).
            touchAnimImageView.layout(r - l - size, b - t - size, r - l, b - t);
        }
    }

    /**
     * Also adds the view as a child; until this is called, layout places nothing.
     */
    public void setTouchAnimImageView(TouchAnimImageView imageView) {
        touchAnimImageView = imageView;
        addView(touchAnimImageView);
    }

}
