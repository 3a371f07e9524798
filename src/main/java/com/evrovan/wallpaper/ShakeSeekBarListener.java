/*
 * Applies the shake sensitivity bar while it moves. Every progress change, whether from the user
 * or from code, is converted by activity.toAccuracy, then saved to WallpaperPrefs and passed to
 * the SensorMonitor singleton.
 */
package com.evrovan.wallpaper;

import android.widget.SeekBar;

import com.evrovan.wallpaper.DeskManager.SensorMonitor;
import com.evrovan.wallpaper.util.WallpaperPrefs;

/**
 * Listener for the shake sensitivity seek bar.
 */
class ShakeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SettingShakeActivity activity;

    ShakeSeekBarListener(SettingShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        WallpaperPrefs.getInstance().setShakeAccuracy(activity.toAccuracy(progress));
        SensorMonitor.getInstance().setSensitivity(activity.toAccuracy(progress));
    }
}
