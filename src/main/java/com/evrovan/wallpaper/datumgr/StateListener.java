/*
 * Two-event callback handed to the image group's expand and shrink calls.
 */
package com.evrovan.wallpaper.datumgr;

public interface StateListener {
	public void onReady();

	public void onDismiss();
}
