/*
 * Runs one of two jobs, chosen by action. IMPORT inserts items into manage_import and reports
 * progress to the handler. GET loads the imported list and posts it. The handler must be non-null,
 * and items are used only by IMPORT.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;
import android.os.Handler;

import com.evrovan.wallpaper.db.WallpaperInfo;

import java.util.ArrayList;
import java.util.List;

public class ImportedWallpapersTask implements Runnable {

	private Context context = null; 
	private List items = null;
	private Handler handler = null;
	private ImportAction action = null;
	
	public ImportedWallpapersTask(Context context, Handler handler, List items, ImportAction action) {
		this.context = context;
		this.items = items;
		this.handler = handler;
		this.action = action;
	}
	
	private void importWallpapers() {
		int size = items.size();
		// i starts at 1, so progress reads "1/5" to "5/5". The date is now + i, so with now = 1000
		// the items get 1001, 1002 and so on. Under the _wdate DESC order of queryImported, the
		// last item then appears first.
		for(int i=1 ; i<=items.size(); i++){
			WallpaperInfo t = ImageCacheManager.findImported(context, (WallpaperInfo)items.get(i-1));
			if ( t == null){
				WallpaperInfo w = (WallpaperInfo)items.get(i - 1);
				w.setDate(System.currentTimeMillis() + i);
				ImageCacheManager.insertImported(context, w);
			}
			StringBuilder countText = new StringBuilder();
			countText.append(i).append("/").append(size);
			handler.sendMessage(handler.obtainMessage(10,
					countText.toString()));
		}
		
		// Sent once, after the last progress message.
		handler.sendMessage(handler.obtainMessage(11, ""));
	}
	
	private void loadWallpapers() {
		List temp = ImageCacheManager.queryImported(context);
		if(SdCardMonitor.getState() != SdCardState.SD_CARD_USABLE) {
			temp = new ArrayList();
		}
		handler.sendMessage(handler.obtainMessage(12, 2, 1, temp));
	}
	
	@Override
	public void run() {
		
		switch(action) {
		
		case IMPORT:
			importWallpapers();
			break;
			
		case GET:
			loadWallpapers();
			break;
		default:
			break;
		}
		
	}
	
}
