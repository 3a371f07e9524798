package com.evrovan.wallpaper.lock.prefs;

/**
 * One row of the setting table as SettingsStore reads it.
 */
public class SettingRecord {
	public String key;
	public boolean value;
}
