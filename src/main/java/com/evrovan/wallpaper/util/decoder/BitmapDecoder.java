package com.evrovan.wallpaper.util.decoder;

import android.graphics.Bitmap;

/**
 * Implementations choose whether to use the anchor; CropDecoder ignores it.
 */
public interface BitmapDecoder {
	/**
	 * Decode an Bitmap object from img source
	 */
	public Bitmap decode(ImageSource imageSource, int reqWidth, int reqHeight, CropAnchor options);
}
