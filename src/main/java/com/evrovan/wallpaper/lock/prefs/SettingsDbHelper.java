/*
 * Creates the SQLite database behind the settings provider: one table of rows holding a key and a
 * boolean value, plus an autoincrement id.
 */
package com.evrovan.wallpaper.lock.prefs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SettingsDbHelper extends SQLiteOpenHelper {
    
    static final int DATABASE_VERSION = 1;
    public SettingsDbHelper(Context context) {
        super(context, SettingsConstants.DATABASE_NAME, null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite keeps the boolean value as an integer, which the store reads back with getInt and
        // compares to 1.
        db.execSQL("create table if not exists setting ( _id integer primary key autoincrement not null, key String, value boolean)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exits setting");
    }

}
