/*
 * Runs one shake-triggered wallpaper change off the sensor callback, calling onShake with the
 * SHAKE origin code on a controller built from the monitor's context.
 */
package com.evrovan.wallpaper.DeskManager;

import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.effect.ShakeWallpaperController;
import com.evrovan.wallpaper.imagemanager.WallpaperOrigin;

class ShakeEffectThread extends Thread {
    final ShakeDetector detector;
	
    ShakeEffectThread(ShakeDetector detector) {
        this.detector = detector;
    }

    public void run() {
    	new ShakeWallpaperController(detector.monitor.context, WallpaperApplication.getInstance().getServiceHelper()).onShake(WallpaperOrigin.toCode(WallpaperOrigin.SHAKE));
    }
}
