package com.evrovan.wallpaper.mainUiMechanism;

/**
 * Notified when a refresh begins and when it ends.
 */
public interface RefreshCallback {
    public void onRefreshStart();

    public void onRefreshEnd();
}
