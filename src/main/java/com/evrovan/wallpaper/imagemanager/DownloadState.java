package com.evrovan.wallpaper.imagemanager;

/**
 * Status of wallpaper download.
 */
public enum DownloadState {

	/**
	 * Set on pending WallpaperInfo items by DownloadStatusNotifier.updateStatus.
	 */
	DOWNLOADING,
	DOWNLOAD_FAILED,
	DOWNLOAD_SUCCESS
}
