/*
 * Background thread that builds a ShakeWallpaperController from the application context and the
 * application's toast handler, then calls its onShake once with the code for the SHORTCUT origin.
 * Because it runs on its own thread, whatever work onShake does stays off the UI thread. A new
 * controller is created on every run, so no controller state is shared between runs.
 */
package com.evrovan.wallpaper;

import com.evrovan.wallpaper.effect.ShakeWallpaperController;
import com.evrovan.wallpaper.effect.ToastHandler;
import com.evrovan.wallpaper.imagemanager.WallpaperOrigin;

class ShortcutCreateThread extends Thread {
    final OneKeyChangeWlpActivity activity;

    ShortcutCreateThread(OneKeyChangeWlpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastHandler toastHandler = WallpaperApplication.getInstance().getServiceHelper();
        ShakeWallpaperController controller = new ShakeWallpaperController(activity.getApplicationContext(),
                toastHandler);
        controller.onShake(WallpaperOrigin.toCode(WallpaperOrigin.SHORTCUT));
    }
}
