/*
 * Publishes the content URI that the settings store uses to reach the settings provider's table.
 */
package com.evrovan.wallpaper.lock.prefs;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SettingsContract implements BaseColumns{
	
	public static final Uri CONTENT_URI = Uri.parse("content://com.evrovan.wallpaer.provider.settings/setting");

}
