/*
 * Maps type 0 to CropDecoder and 2 to ScaleDecoder; any other type yields null.
 */
package com.evrovan.wallpaper.util.decoder;

public class DecoderFactory {
	
	public static BitmapDecoder create(int type){
		BitmapDecoder decoder = null;
		switch(type){
		case 0:
			decoder = new CropDecoder();
			break;
		case 2:
			decoder = new ScaleDecoder();
			break;
		default:
			break;
		}
		return decoder;
		
	}
}
