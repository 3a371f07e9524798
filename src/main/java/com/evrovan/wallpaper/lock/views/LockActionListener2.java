package com.evrovan.wallpaper.lock.views;

/**
 * The callback to notify changes of the lock.
 */
public interface LockActionListener2 {
	/**
	 * Called when lock is removed
	 */
	void onHidden();

	/**
	 * Called when a background switch slide has been carried out
	 */
	void onWallpaperSwitched();

	/**
	 * Called when a camera slide has been carried out; the window is already hidden
	 */
	void onCameraSlide();
}
