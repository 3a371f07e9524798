/*
 * getImported queries on the caller's thread, while loadImported queues a GET task on the
 * application store, which posts its result to the handler. Both give an empty list unless the SD
 * card state is usable.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;
import android.os.Handler;

import com.evrovan.wallpaper.WallpaperApplication;

import java.util.ArrayList;
import java.util.List;

public class ImportedWallpapers {

	public static List getImported(Context context) {
		List temp = ImageCacheManager.queryImported(context);
		if(SdCardMonitor.getState() != SdCardState.SD_CARD_USABLE) {
			temp = new ArrayList();
		}
		return temp;
	}
	
	public static void loadImported(Context context, Handler handle){
    	ImportedWallpapersTask task = new ImportedWallpapersTask(context, handle, null, ImportAction.GET);
    	WallpaperApplication.getStore().execute(task);
	}
}
