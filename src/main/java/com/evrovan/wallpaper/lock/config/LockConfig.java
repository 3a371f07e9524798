package com.evrovan.wallpaper.lock.config;

import android.content.SharedPreferences;

import com.evrovan.wallpaper.WallpaperApplication;

/**
 * The chosen unlock type with its password, and the chosen pattern-lock skin, kept in the
 * "lock_config" preferences.
 */
public class LockConfig {

	private static SharedPreferences prefs() {
		return WallpaperApplication.getAppContext().getSharedPreferences("lock_config", 0);
	}

	/**
	 * Saves the type and its password together; a slide lock has none (null).
	 */
	public static void savePassword(String password, LockType type) {
		prefs().edit().putString("lock_type", type.name()).putString("lock_password", password).commit();
	}

	/**
	 * Path of the chosen skin picture, or null for the plain look.
	 */
	public static String getSkin() {
		return prefs().getString("lock_skin", null);
	}

	public static void saveSkin(String path) {
		prefs().edit().putString("lock_skin", path).commit();
	}
}
