/*
 * Holds one wallpaper bitmap for the whole process. load starts a background thread that decodes
 * into the bitmap field and reports through the handler; getBitmap returns that field.
 */
package com.evrovan.wallpaper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.evrovan.wallpaper.WallpaperApplication;

public class BitmapCache {
	Context context;
	Bitmap bitmap;
	
	BitmapCache(){
		bitmap = null;
		context = WallpaperApplication.getAppContext();
	}
	
	public static BitmapCache getInstance(){
		return CacheHolder.instance;
	}
	
	public void load(Handler handler){
		WallpaperLoadThread loadThread = new WallpaperLoadThread(this, handler);
		loadThread.start();
	}
	
	public Bitmap getBitmap(){
		return this.bitmap;
	}
	
	/**
	 * The field keeps pointing at the recycled bitmap until a later load replaces it.
	 */
	public void recycle(){
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
	}
}
