/*
 * Decodes the saved welcome image on a background thread and stores it in BitmapCache. run reads
 * the image index and horizontal offset from WallpaperPrefs and opens file "wel"+index in the
 * app's files directory. It decodes a screen-shaped strip, using a region decoder or, on old API
 * levels, a full decode followed by a crop. It then sets the cache's bitmap and sends message 0
 * for no image or a failure, or 1 for success.
 */
package com.evrovan.wallpaper.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;

import com.evrovan.wallpaper.WallpaperApplication;

import java.io.File;
import java.io.IOException;

class WallpaperLoadThread extends Thread{

	final BitmapCache cache;
	private final Handler handler;


	WallpaperLoadThread(BitmapCache cache, Handler handler){
		super();
		this.cache = cache;
		this.handler = handler;
	}

		@SuppressLint("NewApi")
		private  Bitmap decodeRegion(File file,float xOffset) {
			WallpaperApplication app=(WallpaperApplication) WallpaperApplication.getAppContext();
			final int height=app.getScreenHeight();
			final int width = app.getScreenWidth();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	        options.inJustDecodeBounds = true;
	        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
	        // returns no bitmap, so bitmap stays null if the region decode below fails.
	        Bitmap bitmap=( BitmapFactory.decodeFile(file.getAbsolutePath(), options));
	        // Strip width that gives the screen's aspect ratio at the image's full height: a
	        // 1080x1920 screen and a 2000x1000 image give w = 1080*1000/1920 = 562.
	        int w = width * options.outHeight / height;
			Rect imgRect = new Rect();
			imgRect.top = 0;
			imgRect.bottom = options.outHeight;
			// The strip is centred on xOffset times the image width. With xOffset 0.5 that centre
			// is 1000, so left is 719 and right is 1281. A strip past either edge is moved back
			// inside.
			imgRect.left = (int) (options.outWidth*xOffset) - (w >> 1);
			imgRect.right = (int) (options.outWidth*xOffset) + (w >> 1);
			if(imgRect.left<0){
			imgRect.left=0;
			imgRect.right=w;
			}
			if(imgRect.right>options.outWidth){
				imgRect.right=options.outWidth;
				imgRect.left= Math.max(0, options.outWidth-w);
			}
			options.inJustDecodeBounds = false;
			BitmapRegionDecoder localBitmapRegionDecoder = null;
    	    try {
			 	localBitmapRegionDecoder = BitmapRegionDecoder.newInstance(file.getAbsolutePath(), false);
			 	bitmap = localBitmapRegionDecoder.decodeRegion(imgRect, options);
			 } catch (IOException e) {
			 	bitmap = null;
			 	e.printStackTrace();
			 }catch(Exception e){
			
			 }catch(OutOfMemoryError error){
				
			 }
			// Frees the decoder whether or not the region decode succeeded.
			if (localBitmapRegionDecoder != null) {
				localBitmapRegionDecoder.recycle();
			}
		return bitmap;


	}

	/**
	 * Path for API below 10, which has no BitmapRegionDecoder: decodes the whole file, then crops
	 * the same strip as decodeRegion.
	 */
	private Bitmap decodeScaled(File file,float xOffset) {

		WallpaperApplication app=(WallpaperApplication) WallpaperApplication.getAppContext();
			final int height=app.getScreenHeight();
			final int width = app.getScreenWidth();

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			opts.inJustDecodeBounds = true;
			Bitmap bitmap=BitmapFactory.decodeFile(file.getAbsolutePath(),opts);
			int w = width * opts.outHeight / height;


			opts.inJustDecodeBounds = false;
			 
			 bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
			 
			 
			 if(bitmap == null)
			 {
				 return null;
			 }else{
				 int x = (int) (opts.outWidth*xOffset) - (w >> 1);
				 x = (x)< 0 ? 0 : x;
				 if (x+w > opts.outWidth) {
					 x = opts.outWidth - w;
				}

				 // If cropping throws, the whole uncropped image is returned.
				 try {
					Bitmap cropped = Bitmap.createBitmap(bitmap, x, 0, w, opts.outHeight);
					// createBitmap can return the source itself when the crop covers all of it.
					// The full image is recycled only when a separate copy came back.
					if (cropped != bitmap) {
						bitmap.recycle();
					}
					bitmap = cropped;
				} catch (Exception e) {
				}
			 }
			 return bitmap;
	}

		@Override
		public void run() {
			int idx = WallpaperPrefs.getInstance().getWelImgIndex();
			if(idx == -1){
				handler.sendMessage(handler.obtainMessage(0)); 
			}else{
				File file = new File(cache.context.getFilesDir(), "wel"+idx);
				float offset = WallpaperPrefs.getInstance().getWelOffset();
				// BitmapRegionDecoder exists from API 10 on, so older systems take the full-decode
				// path.
				if(Build.VERSION.SDK_INT < 10){
					cache.bitmap = decodeScaled(file, offset);
				}else{
					cache.bitmap = decodeRegion(file, offset);
				}
				if(cache.bitmap == null){
					handler.sendMessage(handler.obtainMessage(0)); 
				}else{
					handler.sendMessage(handler.obtainMessage(1)); 
				}
 			}
		
		}
		
}
