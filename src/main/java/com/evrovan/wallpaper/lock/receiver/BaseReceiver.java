/*
 * Base for receivers that act on a shared LockController; the no-argument constructor leaves
 * lockManager null.
 */
package com.evrovan.wallpaper.lock.receiver;

import android.content.BroadcastReceiver;

import com.evrovan.wallpaper.lock.LockController;

/**
 * 维护lockManager的广播接收器
 */
public abstract class BaseReceiver extends BroadcastReceiver {
    protected LockController lockManager;

    public BaseReceiver() {
    }

    public BaseReceiver(LockController lockManager) {
        this.lockManager = lockManager;
    }

}
