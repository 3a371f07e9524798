/*
 * Stops the service. Only when stopService reports that a running service was stopped does it
 * clear the lock-enabled setting in both stores and restore the system keyguard.
 */
package com.evrovan.wallpaper.lock;

import android.content.Context;
import android.content.Intent;

import com.evrovan.wallpaper.lock.prefs.SettingsStore;
import com.evrovan.wallpaper.util.WallpaperPrefs;

class StopServiceTask implements Runnable {

    private final Context context;
    private final Intent intent;

    StopServiceTask(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (context.stopService(this.intent)) {
            WallpaperPrefs.getInstance().setLockState(false);
            // With reenable true the shared keyguard lock is disabled and then re-enabled, which
            // undoes an earlier disable.
            LockController.dismissKeyguard(context, true);
            SettingsStore.saveBoolean(context, "lock_state", false);
        }
    }
}
