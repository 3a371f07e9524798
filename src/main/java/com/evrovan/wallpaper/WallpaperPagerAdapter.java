/*
 * Supplies a ViewPager with three ImageViews that are created once and reused for every page.
 * Visibility and backgrounds are set on all three together. This lets the preview activity hide
 * the previews during the lock screen animation and drop or reload their drawables.
 */
package com.evrovan.wallpaper;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pager adapter holding three home screen preview images.
 */
public class WallpaperPagerAdapter extends android.support.v4.view.PagerAdapter {

    final WallpaperPreviewActivity activity;
    /**
     * Fixed at three views, and getCount returns this length. A new page needs a view here and a
     * drawable in setPreviewBackgrounds, because clearPreviewBackgrounds loops up to a literal 3.
     */
    private ImageView[] previewViews = new ImageView[3];

    public WallpaperPagerAdapter(WallpaperPreviewActivity activity) {
        this.activity = activity;
        previewViews[0] = new ImageView(activity);
        previewViews[1] = new ImageView(activity);
        previewViews[2] = new ImageView(activity);
    }

    @Override
    public int getCount() {
        return previewViews.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup.LayoutParams newParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Adds the cached view and returns that same view as the key. The identity check in
        // isViewFromObject relies on this.
        container.addView(previewViews[position], newParams);
        return previewViews[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view from the container but keeps it in the array, so instantiateItem can
        // add the same view back later.
        container.removeView(previewViews[position]);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setPreviewVisibility(int v) {
        for (int i = 0; i < previewViews.length; i++) {
            previewViews[i].setVisibility(v);
        }
    }

    @SuppressLint("NewApi")
    public void clearPreviewBackgrounds() {
        for (int i = 0; i < 3; i++) {
            // setBackground exists from API 16; older versions clear the background through
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                previewViews[i].setBackground(null);
            } else {
                previewViews[i].setBackgroundDrawable(null);
            }
        }
    }

    public void setPreviewBackgrounds() {
        previewViews[0].setBackgroundResource(R.drawable.home_screen_preview_00);
        previewViews[1].setBackgroundResource(R.drawable.home_screen_preview_01);
        previewViews[2].setBackgroundResource(R.drawable.home_screen_preview_02);
    }
}
