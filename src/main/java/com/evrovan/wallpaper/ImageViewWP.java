package com.evrovan.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose measured width is always twice the value given to setScreenW, keeping its own
 * measured height; before that setter runs the width is 0.
 */
public class ImageViewWP extends ImageView {
    private int screenWidth;

    public ImageViewWP(Context context) {
        super(context);
    }

    public ImageViewWP(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewWP(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(screenWidth * 2, getMeasuredHeight());
    }

    public void setScreenW(int screenW) {
        this.screenWidth = screenW;
    }
}
