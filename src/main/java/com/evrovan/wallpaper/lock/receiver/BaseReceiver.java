package com.evrovan.wallpaper.lock.receiver;

import android.content.BroadcastReceiver;

import com.evrovan.wallpaper.lock.LockManager;

/**
 * 维护lockManager的广播接收器
 */
public abstract class BaseReceiver extends BroadcastReceiver {
    protected LockManager lockManager;

    public BaseReceiver() {
    }

    public BaseReceiver(LockManager lockManager) {
        this.lockManager = lockManager;
    }

}
