/*
 * Carries one image row from the media store; when no prepared image map is available,
 * ImportImageFilter's toImageList copies only its title and path into a WallpaperInfo.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

public class ImageRecord {
	private String path;

	private String id;
	
	private String title;
	
	private String thumbPath;
	
	private String extra;

	public String getPath() {
		return path;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

}
