/*
 * Reads and writes rows of the manage_import table in shake_wallpaper.db through
 * ShakeWallpaperDao. Each method maps WallpaperInfo fields to the _uid, _wid, _tname, _wurl and
 * _wdate columns. Rows are matched by _wurl for find and remove, and by _id for update. Query
 * failures are logged, giving an empty list or null instead of an exception.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.ContentValues;
import android.content.Context;

import com.evrovan.wallpaper.db.ShakeWallpaperDao;
import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ImageCacheManager {

	private static final String TAG = ManageTagStore.class.getSimpleName();

	/**
	 * Returns rows newest first by _wdate. If the query throws, the empty list created above is
	 * returned.
	 */
	public static List queryImported(Context context){
		List temp = new ArrayList();
		
		try{
			temp = ShakeWallpaperDao.queryWallpapers(context,
	    			"shake_wallpaper.db",
	    			"manage_import",
	    			6,
	                new String[]{"_id", "_uid", "_wdate", "_wid", "_tname", "_wurl"},
	                null,
	                null,
	                "_wdate DESC");
		} catch (Exception e) {
			Logger.info(TAG, e.getMessage());
		}
		
		return temp;
	}
	
	public static boolean insertImported(Context context, WallpaperInfo w){
		
		if(context == null || w == null){
			Logger.warning(TAG, "the param context or w is null.");
			return false;
		}
		
		ContentValues values = new ContentValues();
		values.put("_uid", w.getUid());
		values.put("_wid", w.getWid());
		values.put("_tname", w.getTypeName());
		values.put("_wurl", w.getUrl());
		values.put("_wdate", w.getDate());
			
		return ShakeWallpaperDao.insert(context,
    			"shake_wallpaper.db",
    			"manage_import",
    			6,
    			values);
	}
	
	/**
	 * Deletes every row with the same URL, so duplicate imports of one URL all go.
	 */
	public static boolean removeImported(Context context, WallpaperInfo w){
		
		if(context == null || w == null){
			Logger.warning(TAG, "the param context or wid is null.");
			return false;
		}
			
		return ShakeWallpaperDao.delete(context,
    			"shake_wallpaper.db",
    			"manage_import",
    			6,
    			"_wurl=?",
    			new String[]{w.getUrl()}
    			);
	}
	
	/**
	 * Matches on _id and does not write _wid, so the wallpaper id stays as it was inserted.
	 */
	public static boolean updateImported(Context context, WallpaperInfo w){
		
		if(context == null || w == null){
			Logger.warning(TAG, "the param context or w is null.");
			return false;
		}
		
		ContentValues values = new ContentValues();
		values.put("_uid", w.getUid());
		values.put("_tname", w.getTypeName());
		values.put("_wurl", w.getUrl());
		values.put("_wdate", w.getDate());
			
		return ShakeWallpaperDao.update(context,
    			"shake_wallpaper.db",
    			"manage_import",
    			6,
    			values,
    			"_id=?",
    			new String[]{String.valueOf(w.getId())}
    			);
	}
	
	/**
	 * Returns the first row whose URL matches, or null. A null w throws inside the try, so it also
	 * yields null.
	 */
	public static WallpaperInfo findImported(Context context, WallpaperInfo w){
		
		WallpaperInfo found = null;
		
		try{
			 List temp = ShakeWallpaperDao.queryWallpapers(context,
	    			"shake_wallpaper.db",
	    			"manage_import",
	    			6,
	                new String[]{"_id", "_uid", "_wdate", "_wid", "_tname", "_wurl"},
	                "_wurl=?",
	                new String[]{w.getUrl()},
	    	        null
	        );
			 found = temp.size()>0 ? (WallpaperInfo)temp.get(0) : null;
		} catch (Exception e) {
			Logger.info(TAG, e.getMessage());
		}
		return found;
	}

}
