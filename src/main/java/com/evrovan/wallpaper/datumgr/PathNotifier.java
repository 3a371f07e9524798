/*
 * Runnable that applies the wallpaper file at the given path through the device-specific setter
 * that SetterSelector picks. It passes a null handler, so no result message comes back;
 * ShareThread posts it onto its handler.
 */
package com.evrovan.wallpaper.datumgr;

import android.app.Activity;

import com.evrovan.wallpaper.datumgr.lockscreen.ApplyParams;
import com.evrovan.wallpaper.datumgr.lockscreen.SetterSelector;

class PathNotifier implements Runnable {

    final WallpaperSaver saver;
    private Activity activity;
    private String path;

    public PathNotifier(WallpaperSaver saver,Activity activity, String path) {
        this.saver = saver;
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        SetterSelector setterSelector = new SetterSelector(activity);
        ApplyParams params = new ApplyParams();
        params.path = path;
        setterSelector.applyWallpaper(null,params);
    }
}
