package com.evrovan.wallpaper.imagemanager;

import java.io.File;

/**
 * One storage option: dir is checked for existence and write access, and path is the string saved
 * as the image path.
 */
public class ImageItem {
	
	public boolean selected;
	public int count;
	public String path;
	public String name;
	public String summary;
	public String displayName;
	public File dir;
}
