package com.evrovan.wallpaper.mainUiMechanism;

import java.io.File;

import com.evrovan.wallpaper.imagemanager.WallpaperOrigin;

/**
 * Plain holder that the caller fills before ImageSaver.submitRequest. All fields start null.
 */
public class SaveRequest {
	public String name;
	public File file;
	public WallpaperOrigin source;
}
