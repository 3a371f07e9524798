/*
 * Callback that WallpaperRepository calls after setLoadedList replaces the loaded list.
 */
package com.evrovan.wallpaper.model;

public interface OnDataChangedListener {
	
	void onDataChanged();
}
