/*
 * Reports free space on the partition that holds the base directory's parent, and maps the
 * external storage state to an SdCardState.
 */
package com.evrovan.wallpaper.imagemanager;

import android.os.Environment;
import android.os.StatFs;

import com.evrovan.wallpaper.util.Logger;

import java.io.File;

public class SdCardMonitor {

    private static final String TAG = "TAG";

    
	public static long getAvailableMegabytes() {
		long availableMegs = 0;
		try {
			final File path = WallpaperCacheUtil.getBaseDir();
			final StatFs statFs = new StatFs(path.getParentFile().getPath());
			long partitionSize = (long) statFs.getBlockSize();
			// Truncates to whole megabytes. For example, 4096-byte blocks × 300 free is 1,228,800
			// bytes, which gives 1. Any failure, such as a missing base directory, is logged and
			// gives 0.
			availableMegs = partitionSize * statFs.getAvailableBlocks()
					/ 1024L / 1024L;
		} catch (Exception e) {
			Logger.info(TAG, "path error.");
		}
		return availableMegs;
	}
	
	public static long getAvailableBytes() {
		// Built from the rounded megabytes, so under 1 MB free gives 0 bytes and thus
		// SD_CARD_NO_SPACE.
		return getAvailableMegabytes() * 1024 * 1024;
	}
	
	public static SdCardState getState(){
		
		// Checks run in the order shared, unmounted, removed, then free space. Any other storage
		// state with space left counts as usable.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED) ? 
				SdCardState.SD_CARD_SHARED : Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED) ?
				SdCardState.SD_CARD_UNMOUNTED : Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED) ?
				SdCardState.SD_CARD_REMOVED : SdCardMonitor.getAvailableBytes() <=0 ?
				SdCardState.SD_CARD_NO_SPACE : SdCardState.SD_CARD_USABLE;
		
	}
}
