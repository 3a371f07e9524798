/*
 * Holds the two ThumbnailImageView references of one two-item row.
 */
package com.evrovan.wallpaper.mainUiMechanism;

class ThumbnailHolder {

    ThumbnailImageView leftThumb;
    ThumbnailImageView rightThumb;

}
