/*
 * Row holder for two thumbnail slots, optionally tied to the ImageGridAdapter passed at
 * construction.
 */
package com.evrovan.wallpaper.mainUiMechanism;

class ThumbnailViewHolder {

	ThumbnailViewHolder() {
	}

	ThumbnailViewHolder(ImageGridAdapter gridAdapter) {
		adapter = gridAdapter;
	} 

	ImageGridAdapter adapter;
	
	ThumbnailImageView leftImage;
	ThumbnailImageView rightImage;
}
