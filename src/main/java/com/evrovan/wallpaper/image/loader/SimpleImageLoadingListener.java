package com.evrovan.wallpaper.image.loader;

import android.graphics.Bitmap;
import android.view.View;

/** An {@link ImageLoadListener} that does nothing; extend it and override what you need. */
public class SimpleImageLoadingListener implements ImageLoadListener {

	@Override
	public void onLoadingStarted(String uri, View view) {
	}

	@Override
	public void onLoadingFailed(String uri, View view, FailReason reason) {
	}

	@Override
	public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
	}

	@Override
	public void onLoadingCancelled(String uri, View view) {
	}
}
