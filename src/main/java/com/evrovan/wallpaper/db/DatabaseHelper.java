/*
 * Builds the app's SQLite schema with CREATE TABLE IF NOT EXISTS statements. Because onUpgrade
 * just reruns onCreate, an existing table is never altered or dropped by a version change.
 */
package com.evrovan.wallpaper.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens shake_wallpaper.db with its five tables: shake and local wallpaper records, feedback,
 * imported pictures, bound PCs and manage tags.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * File name, cursor factory and version come from the caller; SQLiteOpenHelper runs onCreate
	 * or onUpgrade on the first getReadableDatabase or getWritableDatabase call.
	 */
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// readed, type and the eleven type_N flag columns all start at 0 when an insert leaves
		// them out.
		db.execSQL("CREATE TABLE IF NOT EXISTS wallpaper_shake (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " date INTEGER, wid TEXT, readed INTEGER DEFAULT 0, url TEXT, type INTEGER DEFAULT 0,"
				+ " type_0 INTEGER DEFAULT 0, type_1 INTEGER DEFAULT 0, type_2 INTEGER DEFAULT 0,"
				+ " type_3 INTEGER DEFAULT 0, type_4 INTEGER DEFAULT 0, type_5 INTEGER DEFAULT 0,"
				+ " type_6 INTEGER DEFAULT 0, type_7 INTEGER DEFAULT 0, type_8 INTEGER DEFAULT 0,"
				+ " type_9 INTEGER DEFAULT 0, type_10 INTEGER DEFAULT 0)");
		// reback_time and rebacked default to 0, so a newly inserted feedback row stays at 0 in
		// both until a later update writes them.
		db.execSQL("CREATE TABLE IF NOT EXISTS user_feedback (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " title TEXT, content TEXT, contact_type TEXT, content_time INTEGER,"
				+ " reback_content TEXT, reback_time INTEGER DEFAULT 0, server_id TEXT,"
				+ " rebacked INTEGER DEFAULT 0)");
		// The manage tables prefix every column but _id with an underscore, so queries must use
		// those exact names.
		db.execSQL("CREATE TABLE IF NOT EXISTS manage_import (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " _uid TEXT, _wid TEXT, _tname TEXT, _wurl TEXT, _wdate INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS manage_device (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " _uid TEXT, _pid TEXT, _cid TEXT, _pname TEXT, _bind_date INTEGER, _binded INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS manage_tag (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " _uid TEXT, _tid INTEGER, _tname TEXT, _tcount INTEGER, _tfwurl TEXT, _tdate INTEGER,"
				+ " _tdelete INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every version has the same tables; only missing ones are added.
		onCreate(db);
	}
}
