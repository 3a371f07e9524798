/*
 * Holds one storage option; resolveStoragePath reads its dir and path.
 */
package com.evrovan.wallpaper.imagemanager;

import java.io.File;

public class ImageItem {
	
	public boolean selected;
	public int storageType;
	public String path;
	public String title;
	public String absolutePath;
	public String wallpaperPath;
	public File dir;
}
