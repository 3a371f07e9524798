/*
 * Turns sensor monitoring on or off through the SensorMonitor singleton, chosen by message code.
 * Code 1 stops it, code 0 starts it, and any other code goes to the base Handler.
 */
package com.evrovan.wallpaper;

import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.DeskManager.SensorMonitor;

/**
 * Stops or starts sensor monitoring on request.
 */
class DeskHandler extends Handler {

    final WallpaperService service;

    DeskHandler(WallpaperService core) {
        this.service = core;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            SensorMonitor.getInstance().stopMonitorSensorEvent();
        } else if (msg.what == 0) {
            SensorMonitor.getInstance().startMonitorSensorEvent();
        } else {
            super.handleMessage(msg);
        }
    }
}
