/*
 * Turns shake on or off. Turning it on starts the top-activity watch on the wallpaper service's
 * handler and shows a toast; turning it off stops the watch and sensor listening, then schedules
 * one more stop two seconds later.
 */
package com.evrovan.wallpaper.effect;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.evrovan.wallpaper.DeskManager.SensorMonitor;
import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.WallpaperService;

/**
 * 开启或关闭摇一摇。
 * 关闭时会在2000ms后再次停止传感器监听。
 */

public class ShakeToggle {

    public static void setShakeEnabled(Context context, boolean enabled) {

        if (enabled) {

            WallpaperService wpService = WallpaperService.getInstance();

            // When no service instance exists the watch is not started, but the toast is still
            // shown.
            if (wpService != null) {
                SensorMonitor.getInstance().startTopActivityWatch(wpService.getHandler());
            }

            Toast.makeText(context, context.getString(R.string.text_shake_toast_switch), Toast.LENGTH_SHORT).show();
        } else {

            // new Handler() uses the calling thread's Looper, so this branch must run on a thread
            // that has one.
            SensorMonitor sensorMonitor = SensorMonitor.getInstance();
            sensorMonitor.stopTopActivityWatch();
            sensorMonitor.stopMonitorSensorEvent();

            /* 延时再次停止传感器监听 */
            new Handler().postDelayed(new DeskRefreshTask(sensorMonitor), 2000);
        }
    }

}
