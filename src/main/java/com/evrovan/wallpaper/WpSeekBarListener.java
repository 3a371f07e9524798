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
	public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
		// Each change both saves the ratio and applies it to the live sensor monitor, so the new
		// sensitivity takes effect while dragging.
		WallpaperPrefs.getInstance().setShakeAccuracy(activity.progressToRatio(i));
		SensorMonitor.getInstance().setSensitivity(activity.progressToRatio(i));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
	}
}
