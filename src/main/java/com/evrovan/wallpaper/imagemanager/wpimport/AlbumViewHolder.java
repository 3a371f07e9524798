/*
 * Caches one album row's views so that a recycled row skips findViewById; getView stores it as the
 * row's tag and reads it back on reuse.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.mainUiMechanism.ThumbnailImageView;

class AlbumViewHolder {
	final AlbumListAdapter owner;
	TextView displayName;
	TextView countText;

	ThumbnailImageView frontImage;
	ThumbnailImageView midImage;
	ThumbnailImageView backImage;

	RelativeLayout frontLayout;
	RelativeLayout backLayout;
	RelativeLayout frontMask;

	AlbumViewHolder(AlbumListAdapter owner) {
		this.owner = owner;
	}
}
