package com.evrovan.wallpaper.backop;

/**
 * Where a downloaded package was offered to the user.
 */
public enum DownloadSource {
    RECOMMEND
}
