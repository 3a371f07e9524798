/*
 * Applies the shake sensitivity as the seek bar moves. Each progress change, whether or not it
 * comes from the user, is converted by progressToRatio, saved in WallpaperPrefs and given to
 * SensorMonitor right away. The touch callbacks do nothing.
 */
package com.evrovan.wallpaper;

import android.widget.SeekBar;

import com.evrovan.wallpaper.DeskManager.SensorMonitor;
import com.evrovan.wallpaper.util.WallpaperPrefs;

class WpSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
	final WpSettingActivity activity;

	WpSeekBarListener(WpSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		WallpaperPrefs.getInstance().setShakeAccuracy(activity.progressToRatio(progress));
		SensorMonitor.getInstance().setSensitivity(activity.progressToRatio(progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
