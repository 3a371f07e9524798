/*
 * Starts each background job on a fresh thread. Bitmaps come back through onBitmapReady, which
 * stores them in BackgroundCache. The static lock and flags are shared by every instance and every
 * job class here.
 */
package com.evrovan.wallpaper.lock.background;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.evrovan.wallpaper.effect.WallpaperCallback;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BackgroundManager implements WallpaperCallback, BackgroundTasks{
	
	/**
	 * Held by DefaultBkgLoader, BitmapFileSaver and BkgFileRestorer while they touch the
	 * background file, so these three jobs never interleave.
	 */
	static final Lock lock = new ReentrantLock();
	
	Context context;
	/**
	 * Each flag is claimed with compareAndSet when one job type starts, so a repeat request of
	 * that type made while one runs is dropped, not queued.
	 */
	static AtomicBoolean defaultLoading = new AtomicBoolean(false);
	static AtomicBoolean saveLoading = new AtomicBoolean(false);
	static AtomicBoolean notifyLoading = new AtomicBoolean(false);
	
	
	public BackgroundManager(Context context){
		this.context = context;
	}

	@SuppressLint("NewApi")
	@Override
	public void loadDefault() {
		new Thread(new DefaultBkgLoader(this)).start();
	}

	@Override
	public void saveBitmap(Bitmap bitmap) {
		new Thread(new BitmapFileSaver(this, bitmap)).start();
	}

	@Override
	public void saveBitmapAndNotify(Bitmap bitmap, Handler handler) {
		new Thread(new BitmapFileNotifier(this, bitmap, handler)).start();
	}

	@Override
	public void refresh(boolean enable) {
		// A new handler per refresh, bound to the calling thread's Looper.
		BackgroundHandler handler = new BackgroundHandler(context);
		new BackgroundLoadThread(this, enable, handler).start();
	}

	@Override
	public void restoreFromCache() {
		new Thread(new BkgFileRestorer(this)).start();
	}

	@Override
	public void onBitmapReady(Bitmap bitmap) {
		BackgroundCache.getInstance().setBitmap(bitmap);
	}

}
