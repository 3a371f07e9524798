/*
 * Switches a list thumbnail's scale type as its image loads. FIT_XY is used while the placeholder
 * shows and after a failure or cancel, and CENTER_CROP once the real bitmap arrives. It keeps no
 * per-view state, so the adapter shares one instance across all thumbnails. The view passed in
 * must be an ImageView.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.evrovan.wallpaper.image.loader.FailReason;
import com.evrovan.wallpaper.image.loader.ImageLoadListener;

class ImageScaleTypeListener implements ImageLoadListener {

    final WallpaperListAdapter adapter;

    ImageScaleTypeListener(WallpaperListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * CENTER_CROP fills the fixed-height cell set by itemHeight without distorting the photo,
     * trimming its edges instead.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason reason) {
        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
