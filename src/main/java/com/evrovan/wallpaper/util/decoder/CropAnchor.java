/*
 * Fraction of the image width on which ScaleDecoder centres its crop strip.
 */
package com.evrovan.wallpaper.util.decoder;

public class CropAnchor {
	
	public float position;
	
	public CropAnchor(){
		//default center
		position = 0.5f;
	}

}
