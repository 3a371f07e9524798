/*
 * Turns image-manager download events into user messages: each callback picks a string resource
 * through ImageSaver's activity and hands it to ImageSaver's listener.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.imagemanager.ImageManagerListener;

class ImageSaveCallback implements ImageManagerListener {

	final ImageSaver imageSaver;

	ImageSaveCallback(ImageSaver imageSaver) {
		this.imageSaver = imageSaver;
	}
	
	@Override
	public void onDownloadSaved(WallpaperInfo mBean) {
		// Checked on every call because setListener is optional and release() sets the listener
		// back to null.
		if (imageSaver.listener != null) {
			imageSaver.listener.showMessage(imageSaver.activity.getString(R.string.download_complete));
		}
	}

	@Override
	public void onDownloadFailed(WallpaperInfo mBean) {
		if (imageSaver.listener != null) {
			imageSaver.listener.showMessage(imageSaver.activity.getString(R.string.save_failure));
		}
	}

	@Override
	public void onAlreadySaved(WallpaperInfo mBean) {
		if (imageSaver.listener != null) {
			imageSaver.listener.showMessage(imageSaver.activity.getString(R.string.wall_lib_exixt_wallpaer));
		}
	}

	/**
	 * A load error shows the same SD-card-not-mounted text as onSdCardUnavailable.
	 */
	@Override
	public void onLoadError() {
		if (imageSaver.listener != null) {
			imageSaver.listener.showMessage(imageSaver.activity.getString(R.string.sdcard_no_mounted));
		}
	}

	@Override
	public void onSdCardUnavailable() {
		if (imageSaver.listener != null) {
			imageSaver.listener.showMessage(imageSaver.activity.getString(R.string.sdcard_no_mounted));
		}
	}

	@Override
	public void onSdCardShared() {
		if (imageSaver.listener != null) {
			imageSaver.listener.showMessage(imageSaver.activity.getString(R.string.sdcard_usb_shared));
		}
	}

	/**
	 * Notices are ignored; no message is shown.
	 */
	@Override
	public void onNotice(String info) {

	}

}
