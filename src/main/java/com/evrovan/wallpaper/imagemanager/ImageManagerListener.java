package com.evrovan.wallpaper.imagemanager;

import com.evrovan.wallpaper.db.WallpaperInfo;

/**
 * Callbacks invoked by MessageDispatcher, one per message code it handles.
 */
public interface ImageManagerListener {

	public void onItemAdded(WallpaperInfo addedItem);

	public void onNotice(String text);

	public void onItemRemoved(WallpaperInfo removedItem);

	public void onItemUpdated(WallpaperInfo updatedItem);

	public void onLoadStart();

	public void onLoadFinish();

	public void onLoadError();
}
