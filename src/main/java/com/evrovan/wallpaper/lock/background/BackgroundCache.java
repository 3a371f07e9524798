/*
 * Holds a single process-wide object that carries a bitmap, a path string and the target
 * LockBkgView between worker threads and the view. Loaders call postBitmap, which queues a
 * BackgroundUpdater on the handler from initHandler. The post is dropped unless both initHandler
 * and setView have already run.
 */
package com.evrovan.wallpaper.lock.background;

import android.graphics.Bitmap;
import android.os.Handler;

import com.evrovan.wallpaper.lock.views.LockBkgView;

public class BackgroundCache {
	private Bitmap bitmap;
	private String path;
	private Handler handler;
	/**
	 * Volatile, so the double-checked locking in getInstance cannot hand out a partly built
	 * instance.
	 */
	private static volatile BackgroundCache instance;
	
	LockBkgView view;
	
	private BackgroundCache(){};
	
	public static BackgroundCache getInstance(){
		if(instance==null){
			synchronized(BackgroundCache.class){
				if(instance==null){
					instance = new BackgroundCache();
				}
			}
		}
		return instance;
	};
	
	public void setBitmap(Bitmap bitmap){
		this.bitmap = bitmap;
	}
	
	public void setView(LockBkgView view){
		this.view = view;
	}
	
	
	public void setPath(String path){
		this.path = path;
	}
	
	/**
	 * A Handler built without a Looper binds to the calling thread's Looper, so this must be
	 * called on the thread that owns the view.
	 */
	public void initHandler(){
		this.handler = new Handler();
	}
	
	public void postBitmap(Bitmap bitmap){
		if(handler!=null&&view!=null){
			handler.post(new BackgroundUpdater(this, bitmap));
		};
	}
	
	/**
	 * Read-and-clear: a second call returns the empty string until setPath stores a new value.
	 */
	public String takePath(){
		String s = this.path;
		this.path = "";
		return s;
	}
	
	public boolean hasBitmap(){
		return this.bitmap!=null;
	}
	
	public Bitmap takeBitmap(){
		Bitmap m = this.bitmap;
		this.bitmap = null;
		return m;
	}
}
