/*
 * Holds an integer position key and the image request cached for it.
 */
package com.evrovan.wallpaper.cache;

public class CacheSlot {
	public int key;
	public ImageRequest payload;
}
