/*
 * Classifies a download address. Null or empty gives SCAN_ERROR, an address containing the fixed
 * push host gives NEW_PC, and anything else gives OTHER.
 */
package com.evrovan.wallpaper.imagemanager;

/**
 * 图片地址解析工具类 
 */
public class ImageSourceParser{

	public static final String TAG = ImageSourceParser.class.getSimpleName();

	/**
	 * 通过图片下载地址，解析图片来源
	 */
	public static ImageSource parse(String originUrl) {
		if (originUrl == null || originUrl.isEmpty()) {
			return ImageSource.SCAN_ERROR;
		} else if (originUrl.contains("http://wallpaper.acme.example")) {// 新的pc推送图片
			return ImageSource.NEW_PC;
		} else {
			return ImageSource.OTHER;
		}
	}

}
