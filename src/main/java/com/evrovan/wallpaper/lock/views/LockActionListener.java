package com.evrovan.wallpaper.lock.views;

/**
 * Set on LockViewGroup through setActionListener; receives carried-out slides and unlock events.
 */
public interface LockActionListener {
    public void onWallpaperSwitched();
    public void onCameraSlide();
    public void onUnlock();
}
