/*
 * Static helpers over the shared MediaStore image and thumbnail tables on external storage. The
 * readers turn cursor rows into the app's own item types: albums grouped by bucket, the images of
 * one bucket, all images, and thumbnails keyed by image id. saveToMediaStore and
 * deleteFromMediaStore find a file's rows by title equal to WallpaperCacheUtil.getBaseName and
 * data equal to the absolute path, and buildImageValues writes that same pair. The three must stay
 * in step for a saved file to be found again. Each cursor is closed after its loop, and no state
 * is kept between calls.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.imagemanager.wpimport.AlbumImage;
import com.evrovan.wallpaper.imagemanager.wpimport.ImageOverride;
import com.evrovan.wallpaper.imagemanager.wpimport.ImageRecord;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreUtils {
    private final static String className = MediaStoreUtils.class
            .getSimpleName();

    /**
     * Get the local albums
     *
     * @param context The context
     * @return The albums list
     */
    public static List getAlbums(Context context) {
        // A null context yields an empty list without any query.
        List albums = new ArrayList();

        if (context != null) {
            ContentResolver cr = context.getContentResolver();
            String[] projection = {MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, " count("
                    + MediaStore.Images.Media.BUCKET_ID + ") as si"};

            // The provider puts the selection inside parentheses in its WHERE clause, so this
            // string closes that parenthesis after an always-true test and opens GROUP BY ( for
            // the provider's own closing parenthesis to finish. The result is one row per
            // BUCKET_ID, with si counting the images in that bucket.
            String selection = " 0==0) GROUP BY ("
                    + MediaStore.Images.Media.BUCKET_ID;

            String[] selectionArgs = null;

            String sortOrder = null;

            Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, selectionArgs, sortOrder);

            if (cur != null) {
                while (cur.moveToNext()) {
                    AlbumImage img = new AlbumImage();

                    int bucketId_column_index = cur
                            .getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                    String bucketId = cur.getString(bucketId_column_index);

                    int bucketName_column_index = cur
                            .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                    String bucketName = cur.getString(bucketName_column_index);

                    // Name holds the bucket id and path holds the bucket display name; the id is
                    // what getAlbumImages and getSystemAlbumImages filter on.
                    img.setName(bucketId);
                    img.setPath(bucketName);

                    String si = cur.getString(cur.getColumnIndex("si"));
                    // The count arrives as text, so "12" parses to 12.
                    img.setCount(Integer.valueOf(si));

                    // _data serves as the album thumb path
                    int thumbPath_column_index = cur
                            .getColumnIndex(MediaStore.Images.Media.DATA);
                    // In a grouped row, DATA comes from one image of the bucket picked by SQLite,
                    // not by any date order.
                    String thumbPath = cur.getString(thumbPath_column_index);
                    img.setThumbPath(thumbPath);

                    albums.add(img);

                }

                cur.close();
            }
        }

        return albums;
    }

    /**
     * Lists one bucket's images newest first, ordered by date added, then modified, then taken, as
     * WallpaperInfo holding id, title and path only. Unlike getAlbums, this method requires a
     * non-null context.
     */
    public static List getAlbumImages(Context context, String bucketId) {
        List imgs = new ArrayList();

        ContentResolver cr = context.getContentResolver();
        String[] projection = {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID};

        String selection = MediaStore.Images.Media.BUCKET_ID + "=?";

        String[] selectionArgs = {bucketId};

        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC, "
                + MediaStore.Images.Media.DATE_MODIFIED + " DESC, "
                + MediaStore.Images.Media.DATE_TAKEN + " DESC";

        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, sortOrder);

        if (cur != null) {
            while (cur.moveToNext()) {
                // Get the field values

                WallpaperInfo img = new WallpaperInfo();

                int column_index = cur
                        .getColumnIndex(MediaStore.Images.Media._ID);
                img.setId(cur.getString(column_index));

                int title_column_index = cur
                        .getColumnIndex(MediaStore.Images.Media.TITLE);
                img.setTitle(cur.getString(title_column_index));

                int path_column_index = cur
                        .getColumnIndex(MediaStore.Images.Media.DATA);
                // A GIF's path is blanked below, and DeleteTask.deleteItems treats an empty path
                // as memory-only removal, so no GIF file is deleted that way.
                img.setPath(cur.getString(path_column_index));

                // GIF images get an empty path
                if (AppUtil.isGifFile(img.getPath()))
                    img.setPath("");

                imgs.add(img);

            }

            cur.close();
        }

        return imgs;
    }

    /**
     * Save to the media store
     *
     * @param context The context
     * @param file    The file will be save
     */
    public static void saveToMediaStore(Context context, File file) {
        // Keeps exactly one media-store row per file: with no match it inserts one, with one match
        // it does nothing, and with several it keeps the first and deletes the rest. A null cursor
        // also leads to an insert. A null file does nothing, but the context must not be null.
        if (file != null) {
            ContentResolver cr = context.getContentResolver();
            String title = WallpaperCacheUtil.getBaseName(file);
            String filePath = file.getAbsolutePath();

            String[] projection = {MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATA};

            String selection = MediaStore.Images.Media.TITLE + "=? and "
                    + MediaStore.Images.Media.DATA + "=?";

            String[] selectionArgs = {title, filePath};

            Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, selectionArgs, null);

            if (cur != null) {
                if (cur.getCount() == 0) {
                    cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, buildImageValues(context, file));
                } else if (cur.getCount() == 1) { // If a similar record already
                    // in the database, then do
                    // nothing

                } else { // Delete redundant record from the database

                    // This first move skips the row that stays; the loop deletes the others, so 3
                    // matches leave 1 row after 2 deletes.
                    cur.moveToNext();

                    while (cur.moveToNext()) {
                        int index = cur
                                .getColumnIndex(MediaStore.Images.Media._ID);
                        String id = cur.getString(index);

                        cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Images.Media._ID + "=?",
                                new String[]{id});
                    }
                }
                cur.close();
            } else { // Insert this file to the database

                cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, buildImageValues(context, file));
            }
        }
    }

    /**
     * Get the system album image list
     *
     * @param context       The context
     * @param fallbackValue The bucket id
     * @return The ImageRecord list
     */
    public static List getSystemAlbumImages(Context context, String fallbackValue) {
        // A null bucket id leaves the selection empty, so every image on external storage is
        // listed, newest added first.
        String selections = null;
        String[] selectionsArgs = null;
        if (fallbackValue != null) {
            selections = MediaStore.Images.Media.BUCKET_ID + "=?";
            selectionsArgs = new String[]{fallbackValue};
        }
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID};

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        ContentResolver cr = context.getContentResolver();

        Cursor cur = cr.query(uri, projection, selections, selectionsArgs, sortOrder);

        List images = new ArrayList();

        if (cur != null) {
            while (cur.moveToNext()) {
                ImageRecord image = new ImageRecord();

                // Get the id
                int column_index = cur.getColumnIndex(MediaStore.Images.Media._ID);
                String id = cur.getString(column_index);
                image.setId(id);

                // Get the title
                int titleIndex = cur.getColumnIndex(MediaStore.Images.Media.TITLE);
                String title = cur.getString(titleIndex);
                image.setTitle(title);

                // Get the bucket name
                int bukIndex = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                String buk = cur.getString(bukIndex);
                // Extra holds the bucket display name and thumbPath holds the bucket id rather
                // than a thumbnail path.
                image.setExtra(buk);

                // Get the bucket id
                int fallBakIndex = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                String fallback = cur.getString(fallBakIndex);
                image.setThumbPath(fallback);

                // Get the path
                int pathIndex = cur.getColumnIndex(MediaStore.Images.Media.DATA);
                String path = cur.getString(pathIndex);
                image.setPath(path);

                images.add(image);
            }
            Logger.debug(className, "Get fix sysytem album image list successfully!");
            cur.close();
        }

        return images;
    }

    /**
     * Maps each source image id to an ImageOverride whose tag is the thumbnail row id, whose path
     * is the thumbnail file, and whose label and thumbPath are both the image id. An image with
     * several thumbnails keeps whichever row comes last, because put replaces the earlier entry
     * and the query sets no sort order.
     */
    public static Map getThumbnailMap(Context context) {
        Map maps = new HashMap();

        String[] projection = {MediaStore.Images.Thumbnails._ID,
                MediaStore.Images.Thumbnails.DATA,
                MediaStore.Images.Thumbnails.IMAGE_ID,
                MediaStore.Images.Thumbnails.KIND};

        Uri uri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;

        ContentResolver cr = context.getContentResolver();

        Cursor cur = cr.query(uri, projection, null, null, null);

        if (cur != null) {

            while (cur.moveToNext()) {
                ImageOverride image = new ImageOverride();

                // Get the id
                int idIndex = cur
                        .getColumnIndex(MediaStore.Images.Thumbnails._ID);
                String id = cur.getString(idIndex);
                image.setTag(id);

                // Get the path
                int pathIndex = cur
                        .getColumnIndex(MediaStore.Images.Thumbnails.DATA);
                String path = cur.getString(pathIndex);
                image.setPath(path);

                // Get the label
                int labelIndex = cur
                        .getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
                image.setLabel(cur.getString(labelIndex));

                // Get the thumbpath
                int thumbPathIndex = cur
                        .getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
                image.setThumbPath(cur.getString(thumbPathIndex));

                maps.put(image.getLabel(), image);
            }

            cur.close();
        }

        return maps;
    }

    /**
     * Removes every row matching the file's base-name title and absolute path, the same pair
     * saveToMediaStore writes; a null cursor or no match removes nothing. DeleteTask calls this
     * only after the file itself has been deleted.
     */
    public static void deleteFromMediaStore(Context context, File file) {
        if (file != null) {
            ContentResolver cr = context.getContentResolver();
            String title = WallpaperCacheUtil.getBaseName(file);
            String filePath = file.getAbsolutePath();

            String[] projection = {MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATA};

            String selection = MediaStore.Images.Media.TITLE + "=? and "
                    + MediaStore.Images.Media.DATA + "=?";

            String[] selectionArgs = {title, filePath};

            Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, selectionArgs, null);

            if (cur != null) {
                if (cur.getCount() != 0) {
                    while (cur.moveToNext()) { // Delete record from the
                        // database
                        int index = cur
                                .getColumnIndex(MediaStore.Images.Media._ID);
                        String id = cur.getString(index);

                        cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Images.Media._ID + "=?",
                                new String[]{id});
                    }
                }
                cur.close();
            }
        }
    }

    /**
     * Builds the insert values for saveToMediaStore. The title is the base name that both lookups
     * search for, the MIME type is always image/jpeg whatever the file holds, DATE_TAKEN is the
     * current time in milliseconds, and SIZE is File.length, which is 0 for a missing file.
     */
    private static ContentValues buildImageValues(Context context, File file){
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, WallpaperCacheUtil.getBaseName(file));
        values.put(MediaStore.Images.Media.DESCRIPTION, "sogou_wp");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.SIZE, file.length());
        return values;
    }
}
