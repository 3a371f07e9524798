package com.evrovan.wallpaper.lock;

/**
 * What the pattern fragment asks of the screen that hosts it: a line of text, and the mask that
 * covers the skin strip while a new pattern waits for its confirmation.
 */
public interface PatternCallback {
	public void showInfo(String info);

	public void showMask();

	public void hideMask();
}
