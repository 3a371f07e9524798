/*
 * Keeps a row's child views, found once in ImageListAdapter.getView and stored in the view tag, so
 * reused rows skip findViewById.
 */
package com.evrovan.wallpaper.imagemanager;

import android.widget.ImageView;
import android.widget.TextView;

class ThumbnailViewHolder {
	final ImageListAdapter adapter;
	ThumbnailViewHolder(ImageListAdapter adapter) {
		this.adapter = adapter;
	}
	ImageView coverImage;
	ImageView arrowImage;
	ImageView checkedImage;
	ImageView checkedCoverImage;
	
	TextView nameText;
	TextView countText;
}
