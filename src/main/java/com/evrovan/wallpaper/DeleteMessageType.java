package com.evrovan.wallpaper;

/**
 * Thread that WallpaperSetHandler starts after a wallpaper is set. Nothing is left to do by then (the setter has
 * already written the wallpaper), so it ends at once.
 */
class DeleteMessageType extends Thread {
	final WallpaperSetHandler handler;

	DeleteMessageType(WallpaperSetHandler handler) {
		this.handler = handler;
	}
}
