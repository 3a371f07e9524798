/*
 * Runs one shake-style wallpaper load on its own thread. It fills a ShakeConfig with the
 * constructor's boolean as enabled and the owning BackgroundManager as callback, then gives the
 * owner's context, the message handler and that config to a ShakeWallpaperController and calls
 * onShake with the SHAKE origin code.
 */
package com.evrovan.wallpaper.lock.background;

import com.evrovan.wallpaper.effect.ShakeConfig;
import com.evrovan.wallpaper.effect.ShakeWallpaperController;
import com.evrovan.wallpaper.imagemanager.WallpaperOrigin;

class BackgroundLoadThread extends Thread{
	final BackgroundManager owner;
	private final BackgroundHandler messageHandler;
	private final boolean forceRefresh;
	BackgroundLoadThread(BackgroundManager owner,boolean enable, BackgroundHandler messageHandler){
		this.owner = owner;
		this.forceRefresh = enable;
		this.messageHandler = messageHandler;
	}
	
	@Override
	public void run() {
		super.run();
		ShakeConfig config = new ShakeConfig();
		config.enabled = forceRefresh;
		config.callback = owner;
		ShakeWallpaperController c = new ShakeWallpaperController(
				owner.context, messageHandler, config);
		c.onShake(WallpaperOrigin.toCode(WallpaperOrigin.SHAKE));
	}
	
}
