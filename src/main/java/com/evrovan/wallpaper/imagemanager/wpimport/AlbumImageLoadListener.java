/*
 * Handles one thumbnail load for AlbumListAdapter: on success it records the loaded url on the
 * view and switches it to center-crop, and on failure it retries with the secondary url using the
 * adapter's shared loader and options.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.evrovan.wallpaper.image.loader.FailReason;
import com.evrovan.wallpaper.image.loader.SimpleImageLoadingListener;
import com.evrovan.wallpaper.mainUiMechanism.ThumbnailImageView;

class AlbumImageLoadListener extends SimpleImageLoadingListener {
	final AlbumListAdapter owner;
	private final String secondaryUrl;

	AlbumImageLoadListener(AlbumListAdapter owner, String secondaryUrl) {
		this.owner = owner;
		this.secondaryUrl = secondaryUrl;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		ThumbnailImageView imageView = (ThumbnailImageView) view;
		imageView.setImageUrlWhenSuccess(imageUri);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason){
		// The retry passes no listener, so a failed retry is not retried again, and a successful
		// one does not update the view's recorded url.
		super.onLoadingFailed(imageUri, view, failReason);
		// fall back to the secondary url
		owner.imageLoader.displayImage(secondaryUrl, (ThumbnailImageView)view, owner.imageOptions, null);
	}
}
