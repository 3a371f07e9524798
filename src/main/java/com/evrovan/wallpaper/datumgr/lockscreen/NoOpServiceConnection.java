/*
 * ServiceConnection whose callbacks do nothing. ThemeServiceSetter binds with it only to test
 * whether a theme-service action can be bound, then unbinds.
 */
package com.evrovan.wallpaper.datumgr.lockscreen;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * No-op {@link ServiceConnection}.
 * 
 */
class NoOpServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
