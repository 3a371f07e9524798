package com.evrovan.wallpaper.lock.views;

/**
 * Whether FrameLayoutBkg currently shows a sliding overlay above the background.
 */
public class OverlayState {
	public static boolean showing = false;
}
