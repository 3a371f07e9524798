package com.evrovan.wallpaper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler behind MainThreadPoster: runs the Runnable sent as what 1000.
 */
class WallpaperUtils extends Handler {

	WallpaperUtils() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1000) {
			((Runnable) msg.obj).run();
		}
	}
}
