/*
 * Contract for one wallpaper target: a cache file, the saved and last-applied ids, apply and
 * delete of a pending save, and the wifi-only and label-removed settings.
 */
package com.evrovan.wallpaper.effect;

import java.io.File;

public interface WallpaperStorage {
	public abstract File getFile();
	
	public abstract void setWallpaperId(String id);
	
	public abstract String getWallpaperId();
	
	public abstract void saveWallpaper(byte[] raw, String id);
	
	public abstract boolean applyWallpaper();
	
	public abstract void deleteWallpaper();
	
	public abstract boolean isWifiOnly();
	
	public abstract boolean isLabelRemoved();
	
	public abstract void clearLabelRemoved();
}
