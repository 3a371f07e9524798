package com.evrovan.wallpaper.lock.wifi;

import com.evrovan.wallpaper.util.WallpaperPrefs;

/**
 * Copy of the "change online wallpapers only on Wi-Fi" switch, refreshed when the switch changes.
 */
public class WifiSwitchManager {
	private static WifiSwitchManager instance;
	private boolean onlyWifi;

	public static synchronized WifiSwitchManager getInstance() {
		if (instance == null) {
			instance = new WifiSwitchManager();
			instance.refresh();
		}
		return instance;
	}

	public synchronized void refresh() {
		onlyWifi = WallpaperPrefs.getInstance().isChangeOnlineWpOnlyWifi();
	}
}
