package com.evrovan.wallpaper.lock.views;

/**
 * Set on LockViewGroup through setActionListener; receives swipe and unlock events.
 */
public interface LockActionListener {
    public void onSwipeStart();
    public void onSwipeEnd();
    public void onUnlock();
}
