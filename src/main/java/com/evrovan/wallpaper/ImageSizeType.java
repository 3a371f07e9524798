package com.evrovan.wallpaper;

/**
 * 图片显示类型。
 */
enum ImageSizeType {
    /**
     * 大图显示
     */
    BIG_IMAGE,

    /**
     * 小图显示
     */
    SMALL_IMAGE;

}
