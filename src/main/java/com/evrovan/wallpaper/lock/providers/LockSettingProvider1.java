/*
 * Serves two read-only settings as one-row cursors under the authority
 * com.evrovan.wallpaper.lock.providers: the flag for changing online wallpapers only on Wi-Fi, and
 * the wallpaper storage path. Values come from the WallpaperPrefs singleton at query time, so each
 * query reflects its current state. Insert, update and delete change nothing and return 0 or null.
 */
package com.evrovan.wallpaper.lock.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.evrovan.wallpaper.util.WallpaperPrefs;

public class LockSettingProvider1 extends ContentProvider{

	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);   
	private static final int CHANGE_ONLINE_WP_ONLY_WIFI = 1;
	private static final int WP_STORE_PATH = 2;
	private static final String CHANGE_ONLINE_WP_ONLY_WIFI_URI = "setting/change_online_wp_only_wifi";
	private static final String WP_STORE_PATH_URI = "setting/wp_store_path";
	static {
		uriMatcher.addURI("com.evrovan.wallpaper.lock.providers", CHANGE_ONLINE_WP_ONLY_WIFI_URI, CHANGE_ONLINE_WP_ONLY_WIFI);
		uriMatcher.addURI("com.evrovan.wallpaper.lock.providers", WP_STORE_PATH_URI, WP_STORE_PATH);
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		int code = uriMatcher.match(uri);
		String[] columns;
		MatrixCursor cursor;
		switch (code) {
		case CHANGE_ONLINE_WP_ONLY_WIFI:
			// Index 1 is the segment after "setting", which the matcher has already tied to this
			// name.
			String pathSegment = uri.getPathSegments().get(1);
			if (pathSegment.equals("change_online_wp_only_wifi")) {
				// Each cursor has the columns _id and _value and one row with id "0". The flag is
				// written as "1" for true and "0" for false.
				columns = new String[]{"_id", "_value"};
				cursor = new MatrixCursor(columns);
				cursor.addRow(new String[]{"0", WallpaperPrefs.getInstance().isChangeOnlineWpOnlyWifi() ? "1" : "0"});
				return cursor;
			}
			break;
		case WP_STORE_PATH:
			String ps = uri.getPathSegments().get(1);
			if (ps.equals("wp_store_path")) {
				columns = new String[]{"_id", "_value"};
				cursor = new MatrixCursor(columns);
				cursor.addRow(new String[]{"0", WallpaperPrefs.getInstance().getImagePath()});
				return cursor;
			}
			break;
		}
		// A URI that matches neither path yields a null cursor rather than an exception.
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
