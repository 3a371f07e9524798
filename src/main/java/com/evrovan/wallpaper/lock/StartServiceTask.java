/*
 * Starts the service from the given intent, then stores the lock-enabled setting as true in both
 * WallpaperPrefs and SettingsStore, whatever startService returns.
 */
package com.evrovan.wallpaper.lock;

import android.content.Context;
import android.content.Intent;

import com.evrovan.wallpaper.lock.prefs.SettingsStore;
import com.evrovan.wallpaper.util.WallpaperPrefs;

class StartServiceTask implements Runnable {

  private final Context context;
  private final Intent intent;

  StartServiceTask(Context context, Intent intent) {
    this.context = context;
    this.intent = intent;
  }

  @Override
  public void run() {
    context.startService(intent);
    WallpaperPrefs.getInstance().setLockState(true);
    SettingsStore.saveBoolean(context, "lock_state", true);
  }
}
