/*
 * Switches a thumbnail's scale type as its image loads: while loading, after a failure and after a
 * cancel the view is stretched with FIT_XY, and a loaded bitmap is shown with CENTER_CROP so it
 * fills the view without distortion.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.evrovan.wallpaper.image.loader.FailReason;
import com.evrovan.wallpaper.image.loader.ImageLoadListener;

class ImageScaleListener implements ImageLoadListener {
    final ThumbnailListAdapter owner;

    ImageScaleListener(ThumbnailListAdapter owner) {
        this.owner = owner;
    }

    /**
     * Every callback casts the view to ImageView, so this listener may only be attached to
     * ImageView targets.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        //画面を調整する
        ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
    }

}
