/*
 * Runnable that stops the sensor monitor's event listening; ShakeToggle posts it two seconds after
 * turning shake off.
 */
package com.evrovan.wallpaper.effect;

import com.evrovan.wallpaper.DeskManager.SensorMonitor;

class DeskRefreshTask implements Runnable {

    private final SensorMonitor sensorMonitor;

    DeskRefreshTask(SensorMonitor sensorMonitor) {
        this.sensorMonitor = sensorMonitor;
    }

    @Override
    public void run() {
        sensorMonitor.stopMonitorSensorEvent();
    }
}
