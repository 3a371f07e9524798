package com.evrovan.wallpaper.mainUiMechanism;

/**
 * Loads the next page of the daily, hot or category list the preview pages through.
 */
public interface PageStateListener {
    void loadMoreDaily();
    void loadMoreHot();
    void loadMoreCategory();
}
