package com.evrovan.wallpaper.mainUiMechanism;

/**
 * Notified on each move that takes a drag of the list down or up past its threshold.
 */
public interface RefreshCallback {
    public void onScrollDown();

    public void onScrollUp();
}
