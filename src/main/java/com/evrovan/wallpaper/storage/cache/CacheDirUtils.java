package com.evrovan.wallpaper.storage.cache;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * Folders for cached and temporary pictures: the app's cache folder on external storage when it
 * can be used, else the internal one.
 */
public class CacheDirUtils {

	public static File getImageCacheDir(Context context) {
		return StorageUtils.getCacheDirectory(context);
	}

	public static File getPrimaryImageDir(Context context) {
		return StorageUtils.getCacheDirectory(context, true);
	}

	public static File getSecondaryImageDir(Context context) {
		return context.getCacheDir();
	}
}
