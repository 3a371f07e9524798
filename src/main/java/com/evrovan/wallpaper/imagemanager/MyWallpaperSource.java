/*
 * Keys for the wallpaper groups that loadMyWallpapers puts into one map.
 */
package com.evrovan.wallpaper.imagemanager;

/**
 * 我的壁纸来源枚举
 */
public enum MyWallpaperSource {
    MY_DOWNLOAD,
    MY_SCANNER,
    MY_AUTO_CHANGE,
    MY_ZHUSHOU
}
