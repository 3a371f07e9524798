/*
 * Reads and writes category tag rows in the manage_tag table of shake_wallpaper.db through
 * ShakeWallpaperDao. Each of the five methods repeats the database name, table name and version 6,
 * so a change to one of these must be made in all five. A row is keyed by _tid, which holds the
 * tag's count, and DeleteTask removes a category's row by passing that count as a string to
 * deleteTag. Bad input and query errors are logged rather than thrown.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.evrovan.wallpaper.db.ShakeWallpaperDao;
import com.evrovan.wallpaper.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ManageTagStore {
    private static final String className = ManageTagStore.class.getSimpleName();

    /**
     * Returns only rows whose _tdelete is "0", ordered by _tid; if the query throws, the empty
     * list created first is returned.
     */
    public static List getManageTags(Context context) {
        List tags = new ArrayList();
        try {
            String dbFile = "shake_wallpaper.db";
            String tbName = "manage_tag";
            int version = 6;

            String[] colums = new String[]{"_id", "_uid",
                    "_tid", "_tname",
                    "_tcount", "_tfwurl",
                    "_tdate", "_tdelete"};

            String selection = "_tdelete =? ";

            String[] selectionArgs = {"0"};

            String orderBy = "_tid";

            tags = ShakeWallpaperDao.queryTopics(context, dbFile, tbName,
                    version, colums, selection, selectionArgs, orderBy);

        } catch (Exception e) {
            Logger.info(className, e.getMessage());
        }

        return tags;
    }

    /**
     * Fields map to columns crosswise: name to _uid, count to _tid, path to _tname, sort order to
     * _tcount and status to _tdelete, and updateTag writes with the same mapping. The insert does
     * not check for an existing row with the same _tid.
     */
    public static boolean saveTag(Context context, WallpaperItem tag) {
        boolean success = false;

        if (context != null && tag != null) {
            ContentValues values = new ContentValues();

            values.put("_uid", tag.getName());
            values.put("_tid", tag.getCount());
            values.put("_tname", tag.getPath());
            values.put("_tcount", tag.getSortOrder());
            values.put("_tdate", tag.getTimestamp());
            values.put("_tfwurl", tag.getUrl());
            values.put("_tdelete", tag.getStatus());

            String dbFile = "shake_wallpaper.db";
            String tbName = "manage_tag";
            int version = 6;

            success = ShakeWallpaperDao.insert(context, dbFile, tbName, version, values);

        } else
            Logger.warning(className, "the param context or tag is null.");

        return success;
    }

    public static boolean deleteTag(Context context, String tagid) {
        boolean success = false;

        // Every row with the matching _tid is removed, not just one.
        if (context != null && tagid != null && !tagid.isEmpty()) {
            String dbFile = "shake_wallpaper.db";
            String tbName = "manage_tag";
            int version = 6;

            String whereClause = "_tid=?";
            String[] whereArgs = new String[]{tagid};

            success = ShakeWallpaperDao.delete(context, dbFile, tbName, version,
                    whereClause, whereArgs);

        } else {
            Logger.warning(className, "the param context or tag is null.");
        }

        return success;
    }

    public static WallpaperItem findTagById(Context context, String tagid) {
        WallpaperItem tag = null;
        try {
            String dbFile = "shake_wallpaper.db";
            String tbName = "manage_tag";
            int version = 6;

            String[] projection = new String[]{"_id",
                    "_uid", "_tid",
                    "_tname", "_tcount",
                    "_tfwurl", "_tdate",
                    "_tdelete"};

            String selection = "_tid=?";

            String[] selectionArgs = new String[]{tagid};

            List tags = ShakeWallpaperDao.queryTopics(context,
                    dbFile, tbName, version, projection, selection,
                    selectionArgs, null);

            // The query already filters by _tid, and the loop checks again by count; if several
            // rows match, the last one wins. An empty id never matches, so the result is null,
            // just as it is with no rows or after an exception.
            if (tags != null && tags.size() != 0) {
                Iterator iterator = tags.iterator();
                while (iterator.hasNext()) {
                    WallpaperItem item = (WallpaperItem) iterator.next();

                    if (!TextUtils.isEmpty(tagid)
                            && tagid.equals(String.valueOf(item.getCount()))) {
                        tag = item;
                    }
                }
            }
        } catch (Exception e) {
            Logger.info(className, "" + e.getMessage());
        }

        return tag;
    }

    /**
     * Rewrites every column except _tid, which only selects the rows, so a tag's count cannot
     * change here, and every row with that count is updated.
     */
    public static boolean updateTag(Context context, WallpaperItem tag) {
        boolean success = false;

        if (context != null && tag != null) {
            ContentValues values = new ContentValues();

            values.put("_uid", tag.getName());
            values.put("_tname", tag.getPath());
            values.put("_tdate", tag.getTimestamp());
            values.put("_tfwurl", tag.getUrl());
            values.put("_tcount", tag.getSortOrder());
            values.put("_tdelete", tag.getStatus());

            String dbFile = "shake_wallpaper.db";
            String tbName = "manage_tag";
            int version = 6;

            String whereClause = "_tid=?";
            String[] whereArgs = new String[]{String.valueOf(tag.getCount())};

            success = ShakeWallpaperDao.update(context, dbFile, tbName, version,
                    values, whereClause, whereArgs);

        } else {
            Logger.warning(className, "the param context or tag is null.");
        }

        return success;
    }
}
