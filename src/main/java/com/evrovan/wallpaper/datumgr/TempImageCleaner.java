/*
 * Deletes files whose names start with tmp_img_ from two image directories supplied by
 * CacheDirUtils, the primary and the secondary. getImageCacheDir only returns the cache directory
 * and takes no part in the cleanup.
 */
package com.evrovan.wallpaper.datumgr;

import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.storage.cache.CacheDirUtils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 清除缓存的图片
 */
public class TempImageCleaner {

	public File getImageCacheDir(){
		return CacheDirUtils.getImageCacheDir(WallpaperApplication.getAppContext());
	}

	public void clearTempImages(){
		FilenameFilter filter = new TmpImageFilter();
		File firstPath = CacheDirUtils.getPrimaryImageDir(WallpaperApplication.getAppContext());
		// Skips a path that is missing or is not a directory; listFiles can still return null on
		// an I/O error, hence the check below. Failed deletes are ignored.
		if(firstPath.exists() && firstPath.isDirectory()){
			File[] files = firstPath.listFiles(filter);
			if(files != null){
				for(File file : files){
					file.delete();
				}
			}
		}
		File seconddPath = CacheDirUtils.getSecondaryImageDir(WallpaperApplication.getAppContext());
		if(seconddPath.exists() && seconddPath.isDirectory()){
			File[] files = seconddPath.listFiles(filter);
			if(files != null){
				for(File file : files){
					file.delete();
				}
			}
		}
	}
}
