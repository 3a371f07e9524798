package com.evrovan.wallpaper.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The app's one image loader for thumbnails and list pictures. The work is done by
 * Universal-Image-Loader, set up with its default configuration on first use.
 */
public class ImageLoader {

	private static final ImageLoader INSTANCE = new ImageLoader();

	private final com.nostra13.universalimageloader.core.ImageLoader engine =
			com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	/** Displays started and not yet complete, failed or cancelled. */
	private int running;

	private ImageLoader() {
	}

	public static ImageLoader getInstance() {
		return INSTANCE;
	}

	private void ensureInit(Context context) {
		if (!engine.isInited()) {
			engine.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public void displayImage(String uri, ImageView imageView, DisplayOptions options) {
		displayImage(uri, imageView, options, null);
	}

	public void displayImage(String uri, ImageView imageView, DisplayOptions options, ImageLoadListener listener) {
		ensureInit(imageView.getContext());
		engine.displayImage(uri, imageView, options == null ? null : options.options, new Tracker(listener));
	}

	public void cancelDisplayTask(ImageView imageView) {
		if (engine.isInited()) {
			engine.cancelDisplayTask(imageView);
		}
	}

	/** True while any display is still loading. */
	public synchronized boolean isBusy() {
		return running > 0;
	}

	private synchronized void count(int delta) {
		running = Math.max(0, running + delta);
	}

	/** Counts the running displays and hands each event on to the caller's listener. */
	private class Tracker implements ImageLoadingListener {
		private final ImageLoadListener listener;

		Tracker(ImageLoadListener listener) {
			this.listener = listener;
		}

		@Override
		public void onLoadingStarted(String uri, View view) {
			count(1);
			if (listener != null) {
				listener.onLoadingStarted(uri, view);
			}
		}

		@Override
		public void onLoadingFailed(String uri, View view,
				com.nostra13.universalimageloader.core.assist.FailReason reason) {
			count(-1);
			if (listener != null) {
				listener.onLoadingFailed(uri, view, new FailReason(reason));
			}
		}

		@Override
		public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
			count(-1);
			if (listener != null) {
				listener.onLoadingComplete(uri, view, bitmap);
			}
		}

		@Override
		public void onLoadingCancelled(String uri, View view) {
			count(-1);
			if (listener != null) {
				listener.onLoadingCancelled(uri, view);
			}
		}
	}
}
