/*
 * Persists boolean settings by key through the settings content provider, not through the database
 * directly. saveBoolean looks the key up first. It then inserts a new row, or updates the existing
 * one only when the stored value differs, so writes made here keep one row per key.
 */
package com.evrovan.wallpaper.lock.prefs;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class SettingsStore {
	
	/**
	 * Returns the first row that matches key. It returns null when the query gives no cursor or no
	 * rows. A stored value of 1 maps to true and any other value maps to false.
	 */
	private static SettingRecord findSetting(Context context, String key) {
		ContentResolver cr = context.getContentResolver();
		String where = SettingsConstants.SettingsColumns.KEY + "=?";
		String[] selectionArgs = new String[]{key};
		Cursor c = cr.query(SettingsContract.CONTENT_URI, null, where, selectionArgs, null);
		SettingRecord setting = null;
		if (c != null) {
			setting = new SettingRecord();
			if (c.moveToNext()) {
				String k = c.getString(c.getColumnIndex(SettingsConstants.SettingsColumns.KEY));
				int v = c.getInt(c.getColumnIndex(SettingsConstants.SettingsColumns.VALUE));
				setting.key = k;
				if (v == 1) {
					setting.value = true;
				}else {
					setting.value = false;
				}
			}
			else {
				setting = null;
			}
			c.close();
		}
		return setting;
	}
	
	public static void saveBoolean(Context context, String key, boolean value) {
		SettingRecord setting = findSetting(context, key);
		if (setting != null) {
			// Skips the provider call when the value is unchanged, and with it the provider's
			// change notification.
			if (setting.value != value) {
				updateSetting(context, key, value);
			}
		}
		else {
			insertSetting(context, key, value);
		}
	}
	
	private static void updateSetting(Context context, String key, boolean value) {
		ContentValues values = new ContentValues();
		values.put(SettingsConstants.SettingsColumns.KEY, key);
		values.put(SettingsConstants.SettingsColumns.VALUE, value);
		
		ContentResolver cr = context.getContentResolver();
		String where = SettingsConstants.SettingsColumns.KEY + "=?";
		String[] selectionArgs = new String[]{key};
		cr.update(SettingsContract.CONTENT_URI, values, where, selectionArgs);
	}
	
	private static void insertSetting(Context context, String key, boolean value) {
		ContentValues values = new ContentValues();
		values.put(SettingsConstants.SettingsColumns.KEY, key);
		values.put(SettingsConstants.SettingsColumns.VALUE, value);
		
		ContentResolver cr = context.getContentResolver();
		cr.insert(SettingsContract.CONTENT_URI, values);
	}
}
