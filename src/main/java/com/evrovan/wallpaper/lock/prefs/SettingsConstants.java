/*
 * Holds the database file name, table name and column names that the settings helper, store and
 * provider share.
 */
package com.evrovan.wallpaper.lock.prefs;

import android.provider.BaseColumns;

public final class SettingsConstants {
	
	public static final String DATABASE_NAME = "settings.db";
	public static final String TABLE_NAME = "setting";
	
	public SettingsConstants() {
	}

	public static interface SettingsColumns extends BaseColumns {
		public static final String KEY = "key";
		public static final String VALUE = "value";
	}
}
