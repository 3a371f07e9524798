package com.evrovan.wallpaper.lock.config;

/**
 * How the lock screen is unlocked: by a slide, or by drawing the saved pattern.
 */
public enum LockType {
	SLIDE, PATTERN
}
