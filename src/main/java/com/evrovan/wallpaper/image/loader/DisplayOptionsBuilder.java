/*
 * Wraps a Universal-Image-Loader options builder so callers set placeholders, caching, bitmap
 * config and scaling through the app's own types. Each setter forwards to the wrapped builder and
 * returns this for chaining; build wraps the library's result in DisplayOptions.
 */
package com.evrovan.wallpaper.image.loader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Builds {@link DisplayOptions}. A resource id of 0 means no placeholder. */
public class DisplayOptionsBuilder {

	/**
	 * Settings accumulate on this one builder, so each build call makes a new options object from
	 * everything set so far.
	 */
	private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

	public DisplayOptionsBuilder showImageOnLoading(int resId) {
		builder.showImageOnLoading(resId);
		return this;
	}

	public DisplayOptionsBuilder showImageForEmptyUri(int resId) {
		builder.showImageForEmptyUri(resId);
		return this;
	}

	public DisplayOptionsBuilder showImageOnFail(int resId) {
		builder.showImageOnFail(resId);
		return this;
	}

	public DisplayOptionsBuilder cacheInMemory(boolean cache) {
		builder.cacheInMemory(cache);
		return this;
	}

	public DisplayOptionsBuilder cacheOnDisk(boolean cache) {
		builder.cacheOnDisk(cache);
		return this;
	}

	public DisplayOptionsBuilder resetViewBeforeLoading(boolean reset) {
		builder.resetViewBeforeLoading(reset);
		return this;
	}

	public DisplayOptionsBuilder bitmapConfig(Bitmap.Config config) {
		builder.bitmapConfig(config);
		return this;
	}

	/**
	 * Passes the library constant held by the app enum's type field.
	 */
	public DisplayOptionsBuilder imageScaleType(ImageScaleType type) {
		builder.imageScaleType(type.type);
		return this;
	}

	public DisplayOptions build() {
		return new DisplayOptions(builder.build());
	}
}
