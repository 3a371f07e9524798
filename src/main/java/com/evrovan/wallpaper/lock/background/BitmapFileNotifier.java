/*
 * Writes a bitmap as a full-quality JPEG to the background copy file. It then sends message what
 * 1, with that File as obj, to the caller's handler. Unlike BitmapFileSaver, it does not take the
 * shared lock.
 */
package com.evrovan.wallpaper.lock.background;

import android.graphics.Bitmap;
import android.os.Handler;

import com.evrovan.wallpaper.model.CacheLocator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class BitmapFileNotifier implements Runnable{
	final BackgroundManager owner;
	private Bitmap bitmap;
	private Handler handler;
	
	public BitmapFileNotifier(BackgroundManager owner, Bitmap bitmap, Handler handler){
		this.owner = owner;
		this.bitmap = bitmap;
		this.handler = handler;
	}

	private void saveAndNotify(){
		CacheLocator cl = new CacheLocator();
		File f = cl.getBackgroundCopyFile();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}finally{
			if(fos!=null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Sent from finally, so the handler is told even when opening the file threw; with a
			// null handler the notice is skipped.
			if(handler!=null){
				handler.sendMessage(handler.obtainMessage(1, f));
			}
		}
	}
	
	@Override
	public void run() {
		// Only one save-and-notify runs at a time; a call arriving while the flag is set returns
		// without saving. The flag is reset after the catch, so an exception cannot leave it
		// stuck.
		if (BackgroundManager.notifyLoading.compareAndSet(false, true)) {
			try {
				saveAndNotify();
			} catch (Exception e) {
				e.printStackTrace();
			}
			BackgroundManager.notifyLoading.set(false);
		}
		
	}
	
}
