/*
 * Image-loader callbacks for grid thumbnails. Each ThumbnailImageView records the URI that loaded
 * successfully, or an empty string after a cancel or failure. ThumbnailGridAdapter compares that
 * value to skip reloading the same path. Success and failure both reset the scale type to
 * CENTER_CROP.
 */
package com.evrovan.wallpaper.imagemanager;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.evrovan.wallpaper.image.loader.FailReason;
import com.evrovan.wallpaper.image.loader.ImageLoadListener;
import com.evrovan.wallpaper.mainUiMechanism.ThumbnailImageView;

class ThumbnailLoadListener implements ImageLoadListener {

	final ThumbnailGridAdapter adapter;

	ThumbnailLoadListener(ThumbnailGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
		ImageView imageView = (ImageView) view;
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ThumbnailImageView thumb = (ThumbnailImageView) view;
		// Records the loaded URI so the next bind of this path skips the load.
		thumb.setImageUrlWhenSuccess(s);
	}

	@Override
	public void onLoadingCancelled(String s, View view) {
		ThumbnailImageView thumb = (ThumbnailImageView) view;
		thumb.setImageUrlWhenSuccess("");
	}

	@Override
	public void onLoadingFailed(String s, View view, FailReason failReason) {
		ImageView imageView = (ImageView) view;
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ThumbnailImageView thumb = (ThumbnailImageView) view;
		// Clearing the record means the next bind of this path tries the load again.
		thumb.setImageUrlWhenSuccess("");
	}

	@Override
	public void onLoadingStarted(String s, View view) {
	}
}
