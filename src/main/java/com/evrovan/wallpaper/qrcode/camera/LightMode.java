package com.evrovan.wallpaper.qrcode.camera;

import android.content.SharedPreferences;

/**
 * How the torch is run while scanning: AUTO follows the light sensor, OFF leaves it to the button.
 */
public enum LightMode {
	AUTO, OFF;

	public static LightMode readPref(SharedPreferences sharedPrefs) {
		return valueOf(sharedPrefs.getString("preferences_light_mode", AUTO.name()));
	}
}
