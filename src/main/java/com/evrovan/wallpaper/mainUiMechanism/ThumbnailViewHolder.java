package com.evrovan.wallpaper.mainUiMechanism;

/**
 * Stored as the row view's tag in createView and read back in bindView and updateView.
 */
class ThumbnailViewHolder {
	ThumbnailImageView leftImage;
	ThumbnailImageView rightImage;
}
