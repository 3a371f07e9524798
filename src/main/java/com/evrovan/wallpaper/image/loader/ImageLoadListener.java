package com.evrovan.wallpaper.image.loader;

import android.graphics.Bitmap;
import android.view.View;

/** Told what happens to one display of {@link ImageLoader}. */
public interface ImageLoadListener {

	void onLoadingStarted(String uri, View view);

	void onLoadingFailed(String uri, View view, FailReason reason);

	void onLoadingComplete(String uri, View view, Bitmap bitmap);

	void onLoadingCancelled(String uri, View view);
}
