/*
 * Saves wallpapers through the application's shared MessageDispatcher. The constructor registers
 * an ImageSaveCallback, submitRequest starts a download from a SaveRequest, and results come back
 * to the MessageListener. Call release() when done so the dispatcher drops the callback.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;

import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.imagemanager.ImageManagerListener;
import com.evrovan.wallpaper.imagemanager.MessageDispatcher;
import com.evrovan.wallpaper.imagemanager.WallpaperTaskLauncher;

public class ImageSaver {

	MessageListener listener;
	/**
	 * Field initializers run before the constructor body, so this is non-null by the time
	 * addListener runs.
	 */
	private ImageManagerListener imageCallback = new ImageSaveCallback(this);
	private MessageDispatcher imageManager;
	Activity activity;
	
	public ImageSaver(Activity activity) {
		this.activity = activity;
		imageManager = WallpaperApplication.getInstance().getWallpaperManager();
		imageManager.addListener(imageCallback);
	}
	
	public void release() {
		imageManager.removeListener(imageCallback);
		listener = null;
	}
	
	public void submitRequest(SaveRequest request) {
		WallpaperTaskLauncher.startDownloadTask(activity, imageManager, request.name, 
				request.source, request.file);
	}
	
	public void setListener(MessageListener listener) {
		this.listener = listener;
	}

	public SaveRequest obtainRequest() {
		return new SaveRequest();
	}
}
