/*
 * Callbacks that MessageDispatcher invokes on every registered listener, one per message code, for
 * download, storage, notice and load events.
 */
package com.evrovan.wallpaper.imagemanager;

import com.evrovan.wallpaper.db.WallpaperInfo;

public interface ImageManagerListener {

	public void onDownloadSaved(WallpaperInfo savedItem);

	public void onNotice(String text);

	public void onDownloadFailed(WallpaperInfo failedItem);

	public void onAlreadySaved(WallpaperInfo savedItem);

	public void onSdCardShared();

	public void onSdCardUnavailable();

	public void onLoadError();
}
