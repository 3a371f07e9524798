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
	 * Called when the user starts the sliding
	 */
	void onSwipeStart();

	/**
	 * Called when the lock is removed after the sliding
	 */
	void onSwipeCancel();
}
