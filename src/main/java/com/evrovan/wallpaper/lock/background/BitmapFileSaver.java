/*
 * Compresses a bitmap as a full-quality JPEG into the background file on a worker thread. It holds
 * the shared lock so the write cannot overlap a restore or default load of the same file.
 */
package com.evrovan.wallpaper.lock.background;

import android.graphics.Bitmap;

import com.evrovan.wallpaper.model.CacheLocator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class BitmapFileSaver implements Runnable{
	final BackgroundManager owner;
	private Bitmap bitmap;
	
	public BitmapFileSaver(BackgroundManager owner, Bitmap bitmap){
		this.owner = owner;
		this.bitmap = bitmap;
	}

	private void compressToFile(){
		CacheLocator cl = new CacheLocator();
		File f = cl.getBackgroundFile();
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
		}
	}
	
	@Override
	public void run() {
		// A save requested while another is running is dropped, not queued. The flag is cleared
		// only after the lock is released, so a later save can start at once.
		if (BackgroundManager.saveLoading.compareAndSet(false, true)) {
			BackgroundManager.lock.lock();
			try {
				compressToFile();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				BackgroundManager.lock.unlock();
			}
			BackgroundManager.saveLoading.set(false);
		}
		
	}
	
}
