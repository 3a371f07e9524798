package com.evrovan.wallpaper.datumgr.lockscreen;

import android.os.Handler;

/**
 * A utility to set wallpaper to home screen and lock screen. It should be
 * subclassed to apply wallpaper in a specific way. Normally, users call
 * {@link SetterSelector} to retrieve an instance of {@link WallpaperSetter},
 * whose class can be one of following:
 * <ul>
 * <li>For MIUI devices below ICS, use {@link ReflectiveSetter}</li>
 * <li>For MIUI devices from ICS on, use {@link ThemeServiceSetter}</li>
 * <li>For Meizu devices, use {@link LockScreenSetter}</li>
 * <li>For Samsung devices with lock screen support, use {@link GalleryLockScreenSetter}</li>
 * </ul>
 * 
 */
public interface WallpaperSetter {
	/**
	 * Set a wallpaper.
	 * 
	 * @param handler
	 *            A {@link Handler} to dispatch some results to UI thread.
	 */
	public void apply(Handler handler, ApplyParams arg);
}
