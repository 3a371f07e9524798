package com.evrovan.wallpaper.mainUiMechanism;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.evrovan.wallpaper.imageloader.core.callback.FailReason;
import com.evrovan.wallpaper.imageloader.core.callback.ImageLoadListener;

/**
 * Placeholders, failed loads and cancelled loads are stretched with FIT_XY. Only a loaded bitmap
 * gets CENTER_CROP.
 */
class ImageScaleTypeListener implements ImageLoadListener {

    final WallpaperListAdapter adapter;

    ImageScaleTypeListener(WallpaperListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Reset when a load starts, because a reused view may still be set to CENTER_CROP.
     */
    @Override
    public void onLoadStarted(String imageUri, View view) {
        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onLoadCompleted(String imageUri, View view, Bitmap loadedImage) {
        ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void onLoadFailed(String imageUri, View view, FailReason reason) {
        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onLoadCancelled(String imageUri, View view) {
        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
