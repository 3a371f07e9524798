/*
 * Image input held either as encoded bytes or as a file path; data is used first when both are
 * set.
 */
package com.evrovan.wallpaper.util.decoder;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.os.Build;

import java.io.IOException;

public class ImageSource {
	public byte[] data;
	public String path;

	@SuppressLint("NewApi")
	public Bitmap decodeRegion(BitmapFactory.Options options, Rect imgRegion){
		Bitmap bmp = null;
		// Region decoding needs API 10. The result is null below that level, when neither data nor
		// path is set, or when opening the source fails.
		if (Build.VERSION.SDK_INT >= 10) {
			try {
				if (data != null) {
					BitmapRegionDecoder regionDecoder = BitmapRegionDecoder
							.newInstance(data, 0, data.length, false);
					bmp = regionDecoder.decodeRegion(imgRegion, options);
					regionDecoder.recycle();
				} else if (path != null) {
					BitmapRegionDecoder regionDecoder = BitmapRegionDecoder
							.newInstance(path, false);
					bmp = regionDecoder.decodeRegion(imgRegion, options);
					regionDecoder.recycle();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 
		return bmp;
	}
	
	/**
	 * Fills the options' out fields from whichever source is set. Callers set inJustDecodeBounds
	 * beforehand so that only the bounds are read.
	 */
	public void decodeBounds(BitmapFactory.Options options){
		if(data != null){
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}else if(path != null){
			BitmapFactory.decodeFile(path, options);
		}
	}
	

}
