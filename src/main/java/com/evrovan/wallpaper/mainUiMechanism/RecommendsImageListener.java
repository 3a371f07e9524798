/*
 * Switches an ImageView's scale type as its image load progresses. It uses FIT_XY while loading,
 * after a failure and on cancel, so the placeholder stretches to fill the view. It uses
 * CENTER_CROP once the real bitmap arrives.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.evrovan.wallpaper.image.loader.FailReason;
import com.evrovan.wallpaper.image.loader.ImageLoadListener;

class RecommendsImageListener implements ImageLoadListener {

    final RecommendsAdapter adapter;

    RecommendsImageListener(RecommendsAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The view is cast to ImageView, so this listener must only be given ImageView targets.
     */
    @Override
    public void onLoadingStarted(String arg0, View arg1) {
        ((ImageView) arg1).setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
        ((ImageView) arg1).setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
        ((ImageView) arg1).setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onLoadingCancelled(String arg0, View arg1) {
        ((ImageView) arg1).setScaleType(ImageView.ScaleType.FIT_XY);
    }

}
