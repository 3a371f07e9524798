/*
 * ViewPager that lets page swipes happen only when the current page's ImageViewGroup is idle, so
 * pinches and horizontal scrolls inside the page are not taken over. It finds that page by the tag
 * equal to the selected position and records whether the latest move went left.
 */
package com.evrovan.wallpaper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageViewPager extends ViewPager {
    private ImageSizeType displayMode = ImageSizeType.SMALL_IMAGE;
    /**
     * Starts at -1. It is used as the tag in findViewWithTag, so until setCurSel runs the lookup
     * usually finds nothing and paging works as normal.
     */
    private int currentPosition = -1;
    private float downX, downY;
    private WallpaperPagerAdapter2 pagerAdapter;
    private boolean swipeLeft;

    public ImageViewPager(Context context) {
        super(context);

    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSwipingLeft() {
        return swipeLeft;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The page is found by a view tag equal to the boxed Integer position, so pages need to be
        // tagged with their position for this check to apply.
        ImageViewGroup group = (ImageViewGroup) findViewWithTag(currentPosition);
        if (group == null || group.isIdle()) {
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move with no horizontal change counts as a left swipe.
                    if (ev.getX() - downX > 0) {
                     swipeLeft = false;
                    } else {
                        swipeLeft = true;
                    }
                    break;
                default:
                    break;
            }
            return super.onInterceptTouchEvent(ev);
        } else {
            // While the page is in a gesture, the pager never intercepts and the page keeps every
            // event.
            return false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Uses pagerAdapter, so setImagePagerAdapter has to be called first.
     */
    public void setCurSel(int i) {
        this.currentPosition = i;
        pagerAdapter.setCurrentPosition(currentPosition);
    }

    public void setImagePagerAdapter(WallpaperPagerAdapter2 imagePagerAdapter) {
        this.pagerAdapter = imagePagerAdapter;
        this.setAdapter(pagerAdapter);
    }
}
