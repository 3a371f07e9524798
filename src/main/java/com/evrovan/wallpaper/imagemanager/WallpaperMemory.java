/*
 * Gives static, synchronized access to the application's shared pending-wallpaper list from
 * WallpaperApplication.getInstance().getPendingItems(). Every method locks on the WallpaperMemory
 * class, so calls here run one at a time, but code that reads the list elsewhere takes no such
 * lock.
 */
package com.evrovan.wallpaper.imagemanager;

import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class WallpaperMemory {

	private static final String TAG = WallpaperMemory.class.getSimpleName();

	/**
	 * Returns the shared list itself, so changes made through it reach every caller; a new empty
	 * list is returned only when the application has none.
	 */
	public synchronized static List getWallpapers() {
		List items = WallpaperApplication.getInstance().getPendingItems();
		return items != null ? items : new ArrayList();
	}

	public synchronized static boolean addWallpaper(WallpaperInfo item) {
		boolean ret = false;
		List items = WallpaperApplication.getInstance().getPendingItems();
		if (items != null) {
			// contains and add rely on WallpaperInfo.equals, so a duplicate is refused with false,
			// and a null list also gives false.
			if(items.contains(item)) return false;
			if (items.add(item)) {
				Logger.debug(TAG, "Add wp to memory successed!");
				ret = true;
			}
		}
		return ret;
	}

	public synchronized static boolean updateWallpaper(WallpaperInfo item, DownloadState state) {
		boolean ret = false;
		List items = WallpaperApplication.getInstance().getPendingItems();
		if (items != null && items.contains(item)) {
			// Changes the stored entry, not the argument, copying the argument's file path into
			// its local path and setting its state.
			int index = items.indexOf(item);
			((WallpaperInfo) items.get(index)).setLocalPath(item.getFilePath());
			((WallpaperInfo) items.get(index)).setDownloadState(state);
			Logger.debug(TAG, "Update wp from memory successed!");
			ret = true;
		}
		return ret;
	}

	public synchronized static WallpaperInfo findWallpaper(WallpaperInfo item) {
		List items = WallpaperApplication.getInstance().getPendingItems();
		if (items != null) {
			WallpaperInfo itemT;
			for (int i = 0; i < items.size(); i++) {
				// Returns a new object holding only the id and category of the first entry
				// matching both, so changes to the result never reach the list.
				itemT = new WallpaperInfo();
				itemT.setId(((WallpaperInfo) items.get(i)).getId());
				itemT.setCategory(((WallpaperInfo) items.get(i)).getCategory());
				if (itemT.getId().equals(item.getId()) && itemT.getCategory().equals(item.getCategory())) {
					return itemT;
				}
			}
		}
		return null;
	}
	
	public synchronized static boolean removeWallpaper(WallpaperInfo item) {
		boolean ret = false;
		List items = WallpaperApplication.getInstance().getPendingItems();
		if (items != null) {
			// Removes the first entry equal to item; the result is false when the item is absent
			// or the list is null.
			if(items.contains(item))
			{
				if (items.remove(item)) {
					Logger.debug(TAG, "Remove wp from memory successed!");
					ret = true;
				}
			}
		}
		return ret;
	}

}
