/*
 * Abstract base that holds an item click listener and a click guard for subclasses; both stay null
 * until their setters run.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public abstract class ThumbnailControllerBase {
	protected ItemClickListener listener = null;
	protected ClickGuard helper = null;

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	public void setHelper(ClickGuard helper) {
		this.helper = helper;
	}
}
