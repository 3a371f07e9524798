package com.evrovan.wallpaper.image.loader;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

/** The URI schemes the loader reads pictures from. */
public enum Scheme {
	FILE(ImageDownloader.Scheme.FILE);

	private final ImageDownloader.Scheme scheme;

	Scheme(ImageDownloader.Scheme scheme) {
		this.scheme = scheme;
	}

	/** The URI that names this path under this scheme. */
	public String wrap(String path) {
		return scheme.wrap(path);
	}
}
