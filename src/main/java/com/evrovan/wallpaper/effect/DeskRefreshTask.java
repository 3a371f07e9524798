package com.evrovan.wallpaper.effect;

import com.evrovan.wallpaper.DeskManager.SensorMonitor;

/**
 * Runs the delayed second stopMonitorSensorEvent posted by ShakeToggle.
 */
class DeskRefreshTask implements Runnable {

    private final SensorMonitor deskManager;

    DeskRefreshTask(SensorMonitor deskManager) {
        this.deskManager = deskManager;
    }

    @Override
    public void run() {
        deskManager.stopMonitorSensorEvent();
    }
}
