/*
 * Saves the wifi-only switch state as the WallpaperPrefs change-online-wallpaper-only-on-wifi
 * flag. It then sends a pingback: 81 when the switch is turned on, 80 when it is turned off.
 */
package com.evrovan.wallpaper.wp_source;

import android.widget.CompoundButton;

import com.evrovan.wallpaper.util.Pingback;
import com.evrovan.wallpaper.util.WallpaperPrefs;

class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final WallpaperSourceActivity activity;

	PushSwitchListener(WallpaperSourceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			WallpaperPrefs.getInstance().setChangeOnlineWpOnlyWifi(true);
			Pingback.getInstance().send(81);
		} else {
			WallpaperPrefs.getInstance().setChangeOnlineWpOnlyWifi(false);
			Pingback.getInstance().send(80);
		}
	}

}
