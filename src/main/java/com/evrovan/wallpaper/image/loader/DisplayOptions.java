package com.evrovan.wallpaper.image.loader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** How a picture is displayed: placeholders, caching, scaling. Built by {@link DisplayOptionsBuilder}. */
public class DisplayOptions {

	final DisplayImageOptions options;

	DisplayOptions(DisplayImageOptions options) {
		this.options = options;
	}
}
