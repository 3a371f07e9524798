package com.evrovan.wallpaper.imagemanager;

import android.text.TextUtils;

import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.util.Logger;

import java.util.List;

/**
 * Keeps the download status of the pending wallpapers held in memory.
 */
public class DownloadStatusNotifier {
	
    private static final String TAG = DownloadStatusNotifier.class.getSimpleName();
    
	/**
	 * The lock covers only the fetch. Later iteration over the returned list is not synchronized
	 * by this class.
	 */
	public synchronized static List getPendingDownloads() {
    	
    	return WallpaperApplication.getInstance().getPendingItems();
	}

	/**
	 * Sets the status of the pending wallpapers with the given id.
	 *
	 * @param wid Id of the wallpaper whose status has changed.
	 * @param status New status.
	 * @return true if the pending list was available.
	 */
	public synchronized static boolean updateStatus(String wid, DownloadState status) {

	    List temp;
	    
		// TextUtils.isEmpty already covers a null wid. A missing wid or status returns false
		// without scanning.
		if(wid == null || TextUtils.isEmpty(wid) || status == null){
			return false;
		} else {
			temp = WallpaperApplication.getInstance().getPendingItems();
			if(temp != null){
				// Every entry with this wid is updated, not just the first. True is returned even
				// when none matched.
				for(int i=0;i<temp.size();i++){
					WallpaperInfo w = (WallpaperInfo) temp.get(i);
					if(w.getWid().equals(wid)){
						w.setDownloadState(status);
					}
				}
				return true;
			} else {
				return false;
			}
		}
	}
	
	
	/**
	 * Matches by wid and removes through the application rather than from temp. An entry with a
	 * null wid throws here.
	 */
	public synchronized static void removeFromMemory(String wId){
		List temp = WallpaperApplication.getInstance().getPendingItems();
		if(temp != null){
			for(int i=0;i<temp.size();i++){
				WallpaperInfo w = (WallpaperInfo) temp.get(i);
				if(w.getWid().equals(wId)){
					WallpaperApplication.getInstance().removeItem(w);
					Logger.debug(TAG, "Remove the wallpaper which fix by the wid from memory successfully!");
				}
			}
		}
	}

}
