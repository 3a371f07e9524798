/*
 * Caches the views of one list row, which holds two thumbnails side by side, each with its own
 * refresh, check and cover views. getView therefore looks them up once per inflated row.
 */
package com.evrovan.wallpaper.imagemanager;

import android.widget.ImageView;

import com.evrovan.wallpaper.mainUiMechanism.ThumbnailImageView;

class ItemViewHolder {
    ThumbnailImageView leftImage;
    ThumbnailImageView rightImage;
    ImageView leftRefresh;
    ImageView rightRefresh;
    ImageView leftCheck;
    ImageView rightCheck;
    ImageView leftCover;
    ImageView rightCover;

	final ThumbnailGridAdapter adapter;

	ItemViewHolder(ThumbnailGridAdapter adapter) {
		this.adapter = adapter;
	}
}
