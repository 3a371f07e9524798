/*
 * Serializable tag entry whose key selects group info and extra info in WallpaperRepository.
 */
package com.evrovan.wallpaper.model;

import java.io.Serializable;

public class ImageInfo implements Serializable {

	public String key;
	public String tag;
	public String text;
	public String label;
}
