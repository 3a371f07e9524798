package com.evrovan.wallpaper.datumgr;

/**
 * Information of a wallpaper
 *
 */
public class WallpaperInfo {
	/**
	 * Temporary label which is used to name a file.
	 */
	public String label;
	/**
	 * Local full image(hd quality) path. This is used when share this wallpaper.
	 */
	public String localPath;
	
	/**
	 * Url of the thumbnail picture.
	 */
	public String thumbUrl;
	
	/**
	 * Url of the full size picture (hd quality, normally UHD is very large).
	 */
	public String fullUrl;
	
	/**
	 * Type of this wallpaper.
	 */
	public int type = 2;
	
	/**
	 * Source of this wallpaper. It implies where this source belongs to.
	 */
	public String source;
	
	/**
	 * Constructor.
	 * @param localPath Id of the image this template belongs to; ShareTask matches it.
	 */
	public WallpaperInfo(String localPath){
		// localPath is stored as given. label, source and both URLs stay null, and type stays 2,
		// until a caller assigns them.
		this.localPath = localPath;
	}
}
