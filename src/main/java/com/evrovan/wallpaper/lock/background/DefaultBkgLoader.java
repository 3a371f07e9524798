/*
 * Makes sure the background file holds an image, then shows it. When that file is empty or absent,
 * it is first filled from the app's bundled raw default image. In either case the file is decoded
 * at portrait screen size and posted to the cache's view. The whole run holds the shared lock and
 * is skipped when another default load is already in progress.
 */
package com.evrovan.wallpaper.lock.background;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.lock.services.LockService;
import com.evrovan.wallpaper.model.CacheLocator;
import com.evrovan.wallpaper.util.decoder.BitmapDecoder;
import com.evrovan.wallpaper.util.decoder.DecoderFactory;
import com.evrovan.wallpaper.util.decoder.ImageSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class DefaultBkgLoader implements Runnable{
	final BackgroundManager owner;
	public DefaultBkgLoader(BackgroundManager owner){
		this.owner = owner;
	}

	@SuppressLint("NewApi")
	private void loadDefaultBitmap(){
		CacheLocator cl = new CacheLocator();
		File original = cl.getBackgroundFile();
		// A non-empty file, such as one written by BitmapFileSaver or BkgFileRestorer, is kept and
		// only decoded; the raw resource is copied only when the length is 0.
		if(original.length()==0){
			// The resource stream is copied in 8 KB chunks until read returns -1, so its size need
			// not be known first.
			byte[] buf = new byte[8192];
			InputStream is = LockService.getAppContext().getResources().openRawResource(R.raw.default_lock_bkg);
			FileOutputStream outputStream=null;
			try {
				outputStream = new FileOutputStream(original);
			    int count;
	            while ((count = is.read(buf)) != -1) {
	                outputStream.write(buf, 0, count);
	            }
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
				// Deleting the partial file leaves its length at 0, so the next default load
				// copies the resource again. Decoding below still runs on whatever file remains.
				original.delete();
			}finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		BitmapDecoder decoder = DecoderFactory.create(0);
		// This name is reused for the decode source; the resource stream with the same name
		// belonged only to the if block.
		ImageSource is = new ImageSource();
		is.path = original.getAbsolutePath();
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
	
	@Override
	public void run() {
		// A second default load requested during one already running returns at once instead of
		// waiting on the lock.
		if (BackgroundManager.defaultLoading.compareAndSet(false, true)) {
			BackgroundManager.lock.lock();
			try {
				//执行复制和Decode操作
				loadDefaultBitmap();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				BackgroundManager.lock.unlock();
			}
			// Cleared after the lock is released and after the catch, so a failed load never
			// blocks later ones.
			BackgroundManager.defaultLoading.set(false);
		}
		
	}

}
