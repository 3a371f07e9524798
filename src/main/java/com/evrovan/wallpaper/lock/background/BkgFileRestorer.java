/*
 * Copies the background copy file over the background file, then decodes the result at portrait
 * screen size and posts it to the cache's view. When the copy file is empty or absent, its length
 * is 0 and nothing is copied or shown.
 */
package com.evrovan.wallpaper.lock.background;

import android.graphics.Bitmap;

import com.evrovan.wallpaper.model.CacheLocator;
import com.evrovan.wallpaper.util.decoder.BitmapDecoder;
import com.evrovan.wallpaper.util.decoder.DecoderFactory;
import com.evrovan.wallpaper.util.decoder.ImageSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class BkgFileRestorer implements Runnable{
	final BackgroundManager owner;
	
	BkgFileRestorer(BackgroundManager owner){
		this.owner = owner;
	}

	private void restoreFromCopy(){
		CacheLocator cl = new CacheLocator();
		File output = cl.getBackgroundFile();
		File input = cl.getBackgroundCopyFile();
		if(input.length()!=0L){
			FileInputStream fis = null;
			FileOutputStream fos = null;
			try {
				fis = new FileInputStream(input);
				// The buffer is sized to the whole copy file, so the loop usually ends after one
				// full read and one -1 read.
				byte[] buffer = new byte[(int)input.length()];
				fos = new FileOutputStream(output);
				int l = 0;
				while((l=fis.read(buffer))!=-1){
					fos.write(buffer, 0, l);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				output.delete();
				return;
			}finally {
				if(fis!=null){
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(fos!=null){
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			BitmapDecoder decoder = DecoderFactory.create(0);
			ImageSource is = new ImageSource();
			is.path = output.getAbsolutePath();
			int screenwidth = owner.context.getResources().getDisplayMetrics().widthPixels;
			int screenHeight = owner.context.getResources().getDisplayMetrics().heightPixels;
			// swap so that width <= height (portrait size)
			if(screenwidth>screenHeight){
				screenwidth = screenwidth ^screenHeight;
				screenHeight = screenHeight ^ screenwidth;
				screenwidth = screenwidth ^ screenHeight;
			}
			Bitmap bitmap = decoder.decode(is, screenwidth, screenHeight, null);
			BackgroundCache.getInstance().postBitmap(bitmap);
		}
	}
	
	
	@Override
	public void run() {
		// Taken before the copy, so BitmapFileSaver cannot rewrite either file mid-copy. It is
		// released in finally even when decoding throws.
		BackgroundManager.lock.lock();
		try {
			//执行复制和Decode操作
			restoreFromCopy();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			BackgroundManager.lock.unlock();
		}
	}

}
