package com.evrovan.wallpaper.lock.views;

/**
 * A common interface that tests if any resources of the background are ready to
 * be used.
 * 
 */
public interface ReadyCheck {
	/**
	 * Returns false while any resource the background needs is not yet usable.
	 */
	public abstract boolean isReady();
}
