package com.evrovan.wallpaper.mainUiMechanism;

/**
 * Views of one grid row, kept as the row view's tag.
 */
class ThumbnailViewHolder {
	
	ThumbnailViewHolder(ImageGridAdapter gridAdapter) {
		self = gridAdapter;
	} 

	ImageGridAdapter self;
	
	ThumbnailImageView leftImage;
	ThumbnailImageView rightImage;
}
