package com.evrovan.wallpaper.lock.background;

import android.graphics.Bitmap;
import android.os.Handler;

/**
 * In BackgroundManager each method starts its own thread and returns at once; refresh's flag
 * becomes ShakeConfig.enabled.
 */
public interface BackgroundTasks {

	/**
	 * 锁屏显示默认背景图
	 */
	void loadDefault();
	
	/**
	 * 保存指定的图片
	 * @param bitmap
	 */
	void saveBitmap(Bitmap bitmap);
	
	/**
	 * 保存指定的图片,并通知主线程执行相应的Handler
	 * @param bitmap
	 * @param handler
	 */
	void saveBitmapAndNotify(Bitmap bitmap,Handler handler);
	
	/**
	 * Shake Wallpaper
	 */
	void refresh(boolean enable);
	
	/**
	 * Restore cached Bitmap file
	 */
	void restoreFromCache();
}
