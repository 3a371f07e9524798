/*
 * Watches one thumbnail load for AlbumThumbAdapter. A success records the loaded URI on the
 * ThumbnailImageView so later binds can compare against it, and a failure retries with the full
 * image URL given at construction.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import android.graphics.Bitmap;
import android.view.View;

import com.evrovan.wallpaper.image.loader.FailReason;
import com.evrovan.wallpaper.image.loader.SimpleImageLoadingListener;
import com.evrovan.wallpaper.mainUiMechanism.ThumbnailImageView;

class ThumbLoadListener extends SimpleImageLoadingListener {

        ThumbLoadListener(AlbumThumbAdapter adapter, String url) {
            this.adapter = adapter;
            this.url = url;
        }

        private final String url;
        final AlbumThumbAdapter adapter;

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            ThumbnailImageView imageView = (ThumbnailImageView) view;
            imageView.setImageUrlWhenSuccess(imageUri);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
            // Fall back to the full image when the thumbnail cannot be loaded.
            adapter.imageLoader.displayImage(this.url, (ThumbnailImageView) view,
                    adapter.thumbOptions, null);
        }
    }
