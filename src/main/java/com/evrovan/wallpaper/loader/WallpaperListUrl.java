/*
 * Supplies a String.format template taking one string and two integers.
 */
package com.evrovan.wallpaper.loader;

public final class WallpaperListUrl {

	public static String listUrl(){
		return "http://download.android.bizhi.evrovan.com/list_1.2.php?cate_id=%s&p=%d&t=%d";
	}
}
