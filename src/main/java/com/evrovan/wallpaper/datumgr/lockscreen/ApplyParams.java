package com.evrovan.wallpaper.datumgr.lockscreen;

/**
 * Some parameters to apply wallpaper. This class is a wrapper for arguments for
 * {@link WallpaperSetter#apply}.
 * 
 */
public class ApplyParams{
	/**
	 * Path of file, the wallpaper of which is to be set.
	 */
	public String path = null;
	/**
	 * Temporary name of this wallpaper.
	 */
	public String name = null;
}
