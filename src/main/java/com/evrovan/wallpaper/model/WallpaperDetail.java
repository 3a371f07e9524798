/*
 * View data for one row, built by createItemDetail; which fields are filled depends on type:
 * header text for 0, the group's URLs for 1, one or two ImageDetails for 2.
 */
package com.evrovan.wallpaper.model;

public class WallpaperDetail {

	public int type;
	
	public int index;
	public String title;
	public String subtitle;
	public String description;
	public ImageDetail primaryImage;
	public ImageDetail secondaryImage;
	public String summary;
	public String url;
	public String coverUrl;
	public String coverPath;
	public long wallpaperId;
	final WallpaperRepository owner;

	public WallpaperDetail(WallpaperRepository repository) {
		this.owner = repository;
	}
}
