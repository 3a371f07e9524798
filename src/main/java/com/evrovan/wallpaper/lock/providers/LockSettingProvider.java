/*
 * Exposes the settings table through a content provider under the authority used in
 * SettingsContract. A static UriMatcher maps the table path to SETTING and the table path plus a
 * numeric id to SETTING_ID. For the id form, the id from the second path segment is ANDed with any
 * caller selection. onCreate must run first, because it builds the database helper and the
 * resolver that notifies observers after inserts, updates and deletes that change rows. For
 * unmatched URIs, insert returns null and update and delete return 0, while query throws.
 */
package com.evrovan.wallpaper.lock.providers;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.evrovan.wallpaper.lock.prefs.SettingsConstants;
import com.evrovan.wallpaper.lock.prefs.SettingsConstants.SettingsColumns;
import com.evrovan.wallpaper.lock.prefs.SettingsContract;
import com.evrovan.wallpaper.lock.prefs.SettingsDbHelper;

import java.util.HashMap;

public class LockSettingProvider extends ContentProvider{
	
	private static final String AUTHRITY = "com.evrovan.wallpaer.provider.settings";
	/**
	 * match returns NO_MATCH for any URI that fits neither registered pattern.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);   
	private static final int SETTING = 1;
	private static final int SETTING_ID = 2;
	private SettingsDbHelper dbHelper;
	static {
		uriMatcher.addURI(AUTHRITY, SettingsConstants.TABLE_NAME, SETTING);
		uriMatcher.addURI(AUTHRITY, SettingsConstants.TABLE_NAME + "/#", SETTING_ID);
	}
	private ContentResolver cr;
	private static HashMap projectionMap;	
	static {
		projectionMap = new HashMap();
		projectionMap.put(SettingsColumns._ID, SettingsColumns._ID);
		projectionMap.put(SettingsColumns.KEY, SettingsColumns.KEY);
		projectionMap.put(SettingsColumns.VALUE, SettingsColumns.VALUE);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (uriMatcher.match(uri) == UriMatcher.NO_MATCH) {
			return 0;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.delete(SettingsConstants.TABLE_NAME,
				uriMatcher.match(uri) == SETTING_ID ? selectionWithId(uri, selection) : selection, selectionArgs);
		if (count != -1) {
			if (count > 0) {
				// Observers of the URI passed in are told only when at least one row was removed.
				cr.notifyChange(uri, null);
			}
			return count;
		}
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Builds the where clause for an id URI. For .../setting/5 with selection "key=?" it yields
	 * "_id=5 and (key=?)". A null, empty or blank selection yields just "_id=5".
	 */
	private String selectionWithId(Uri uri, String selection) {
		String s = SettingsColumns._ID + "=" + uri.getPathSegments().get(1);
		if (!TextUtils.isEmpty(selection) && !TextUtils.isEmpty(selection.trim())) {
			s = s + " and (" + selection + ")";
		}
		return s;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (uriMatcher.match(uri) == UriMatcher.NO_MATCH) {
			return null;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long id = db.insert(SettingsConstants.TABLE_NAME, null, values);
		// db.insert returns -1 on failure, so only a positive row id produces a content URI such
		// as .../setting/7 and a notification on it.
		if (id > 0) {
			Uri insertUri = ContentUris.withAppendedId(SettingsContract.CONTENT_URI, id);
			cr.notifyChange(insertUri, null);
			return insertUri;
		}
		return null;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new SettingsDbHelper(getContext());
		cr = getContext().getContentResolver();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		switch (uriMatcher.match(uri)) {
		case SETTING:
			cursor = db.query(SettingsConstants.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case SETTING_ID:
			// Applies the same id-plus-selection rule as selectionWithId, built inline here.
			String s = SettingsColumns._ID + "=" + uri.getPathSegments().get(1);
			if (!TextUtils.isEmpty(selection) && !TextUtils.isEmpty(selection.trim())) {
				s = s + " and (" + selection + ")";
			}
			cursor = db.query(SettingsConstants.TABLE_NAME, projection, s, selectionArgs, null, null, sortOrder); 
			break;
		default:
			throw new IllegalArgumentException("This is a unknown uri:" + uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		if (uriMatcher.match(uri) == UriMatcher.NO_MATCH) {
			return 0;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.update(SettingsConstants.TABLE_NAME, values,
				uriMatcher.match(uri) == SETTING_ID ? selectionWithId(uri, selection) : selection, selectionArgs);
		if (count != -1) {
			if (count > 0) {
				cr.notifyChange(uri, null);
			}
			return count;
		}
		return 0;
	}

}
