/*
 * Maps cache names to files directly inside the app's private files folder, which is taken once
 * when the locator is built. No method creates, reads or checks a file. List and banner files get
 * a prefix before their key, and the rest have fixed names.
 */
package com.evrovan.wallpaper.model;

import com.evrovan.wallpaper.WallpaperApplication;

import java.io.File;

/**
 * Where cached lists and saved pictures live in the app's files folder.
 */
public class CacheLocator {
	private final File dir = WallpaperApplication.getAppContext().getFilesDir();

	public File locate(String key) {
		// A key "new" gives the file list_new.
		return new File(dir, "list_" + key);
	}

	public File getHomeCacheFile() {
		return new File(dir, "home");
	}

	public File getCategoryCacheFile() {
		return new File(dir, "category");
	}

	public File getSelectCacheFile() {
		return new File(dir, "select");
	}

	public File getBannerFile(String cateId) {
		// A category id "7" gives the file banner_7.
		return new File(dir, "banner_" + cateId);
	}

	public File getBackgroundFile() {
		return new File(dir, "lock_bkg");
	}

	public File getBackgroundCopyFile() {
		return new File(dir, "lock_bkg_copy");
	}

	public File getHomeWallpaperFile() {
		return new File(dir, "home_wallpaper");
	}

	public File getLockWallpaperFile() {
		return new File(dir, "lock_wallpaper");
	}
}
