/*
 * The two display modes an ImageViewGroup switches between.
 */
package com.evrovan.wallpaper;

enum ImageType {
    BIG_IMAGE,

    SMALL_IMAGE
}
