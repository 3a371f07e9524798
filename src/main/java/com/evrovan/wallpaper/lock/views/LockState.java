package com.evrovan.wallpaper.lock.views;

/**
 * Holds various states of the lock screen for sharing.
 * 
 */
public class LockState {
	/**
	 * Is the lock shown?
	 */
	public static boolean lockShown = false;
	/**
	 * Is the animation paused?
	 */
	public static boolean animationPaused = false;
}
