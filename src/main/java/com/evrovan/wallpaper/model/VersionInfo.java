package com.evrovan.wallpaper.model;

/**
 * An update on offer: where the APK is and what the update dialog says.
 */
public class VersionInfo {
	public String url;
	public String filesize;
	public String md5;
	public String version;
	public String title;
	public String message;
	public String okText;
	public String cancelText;
}
