package com.evrovan.wallpaper.mainUiMechanism;

/**
 * Start, then exactly one of complete or error.
 */
public interface LoadStateListener {
	public void onLoadStart();
	public void onLoadComplete();
	public void onLoadError();
}
