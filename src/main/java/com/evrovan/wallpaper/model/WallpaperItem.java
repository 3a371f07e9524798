/*
 * Serializable wallpaper group; setWallpaperList turns each into rows, reading images as
 * ImageDetail entries two per row, and getItemHeader uses rating as the group weight.
 */
package com.evrovan.wallpaper.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WallpaperItem implements Serializable{

	public int count;
	public String title;
	public String description;
	public String fullUrl;
	public String previewUrl;
	public String thumbUrl;
	public long wallpaperId;
	public String url;
	public String author;
	public float rating = 0.0f;
	public ArrayList images = new ArrayList();
}
