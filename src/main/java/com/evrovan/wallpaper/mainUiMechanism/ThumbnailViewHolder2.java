package com.evrovan.wallpaper.mainUiMechanism;

/**
 * Thumbnail view holder.
 * Two images hold.
 *
 */
class ThumbnailViewHolder2 {
    /**
     * Stored in the row tag by newView and read back on every bind.
     */
    ThumbnailImageView leftImage;
    ThumbnailImageView rightImage;
}
