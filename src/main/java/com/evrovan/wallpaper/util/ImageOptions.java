/*
 * Three shared display options, each built once when the class loads and cached both in memory and
 * on disk. DEFAULT and BANNER show their own placeholder while loading, for an empty uri and on
 * failure, and decode as RGB_565 to save memory.
 */
package com.evrovan.wallpaper.util;

import android.graphics.Bitmap;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.image.loader.DisplayOptions;
import com.evrovan.wallpaper.image.loader.DisplayOptionsBuilder;

/**
 * Display options shared by several screens: a list picture, a category banner, and the
 * transparent text picture drawn over a banner.
 */
public class ImageOptions {

	public static final DisplayOptions DEFAULT = new DisplayOptionsBuilder()
			.showImageOnLoading(R.drawable.thumbnail_default)
			.showImageForEmptyUri(R.drawable.thumbnail_default)
			.showImageOnFail(R.drawable.thumbnail_default)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public static final DisplayOptions BANNER = new DisplayOptionsBuilder()
			.showImageOnLoading(R.drawable.banner_default_bkg)
			.showImageForEmptyUri(R.drawable.banner_default_bkg)
			.showImageOnFail(R.drawable.banner_default_bkg)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Has no placeholder and no RGB_565 setting; RGB_565 has no alpha, so it would drop the
	 * transparency of the text picture.
	 */
	public static final DisplayOptions TEXT = new DisplayOptionsBuilder()
			.cacheInMemory(true).cacheOnDisk(true).build();
}
