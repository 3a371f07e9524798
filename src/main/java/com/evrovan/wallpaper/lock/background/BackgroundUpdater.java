/*
 * Runs on the cache's handler thread, giving the bitmap to the cache's view and invalidating it so
 * it redraws.
 */
package com.evrovan.wallpaper.lock.background;

import android.graphics.Bitmap;

class BackgroundUpdater implements Runnable{
	private final Bitmap bitmap;
	final BackgroundCache cache; 
	BackgroundUpdater(BackgroundCache cache, Bitmap bitmap){
		this.cache = cache;
		this.bitmap =bitmap;
	}
	@Override
	public void run() {
		cache.view.setBitmap(bitmap);
		cache.view.invalidate();
	}

}
