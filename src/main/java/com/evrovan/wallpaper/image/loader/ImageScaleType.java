/*
 * Maps the app's two decode scaling modes one to one onto Universal-Image-Loader constants, which
 * DisplayOptionsBuilder reads from the type field.
 */
package com.evrovan.wallpaper.image.loader;

/** How a picture is scaled down while decoding. */
public enum ImageScaleType {
	EXACTLY(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY),
	IN_SAMPLE_POWER_OF_2(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2);

	final com.nostra13.universalimageloader.core.assist.ImageScaleType type;

	ImageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType type) {
		this.type = type;
	}
}
