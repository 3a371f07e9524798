/*
 * Holds a replacement thumbnail for one image; ImportLoadTask looks it up by image id and uses its
 * path as thumbPath when that path is non-empty.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

public class ImageOverride {

	private String tag;
	
	private String label;

	private String path;
	
	private String thumbPath;

	public String getLabel() {
		return label;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getPath() {
		return path;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}
}
