/*
 * Holds the external-storage folder paths plus helpers for the wallpaper folder and the system
 * image media store. listWallpapers and listWallpaperFiles both read wallpaperDir. The first wraps
 * each file in a WallpaperInfo, newest first, and the second returns the sorted File objects.
 * updateMediaEntry points matching media store rows at a new file, filling each row through
 * buildMediaValues, which asks getBucketId for the bucket. existsInMemory checks the application's
 * pending list by id.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;

import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class describes a manager of wallpaper files.
 *
 */
public class WallpaperFiles {
	/**
	 * The only folder that listWallpapers and listWallpaperFiles read; each listed item's path is
	 * built from it plus the file name.
	 */
	public static final String wallpaperDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/SogouDownload/Wallpaper";//zhushou
	public static final String downloadDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/Sogou-Wallpaper/download";
	public static final String autoDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/Sogou-Wallpaper/auto";
	public static final String flyDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/Sogou-Wallpaper/fly";
	
	/**
	 * Builds a JPEG media row for the given file, with the title also used as the display name,
	 * e.g. "sea" gives "sea.jpg". DATE_TAKEN is the current time, and DATA and SIZE come from the
	 * file.
	 */
	private static ContentValues buildMediaValues(Context context,
			String title, File file) {
		ContentValues values = new ContentValues();
		values.put(Media.TITLE, title);
		values.put(Media.DESCRIPTION, "sogou_wp");
		values.put(Media.MIME_TYPE, "image/jpeg");
		values.put(Media.DISPLAY_NAME, title + ".jpg");
		String bucketId = getBucketId(context);
		// "-1" means no media row carries the bucket name. In that case the name string itself
		// goes in as the bucket id and no display name is set; otherwise the found id is reused
		// along with the display name.
		if (bucketId.equals("-1")) {
			values.put(Media.BUCKET_ID, "Sogou-Wallpaper");
		} else {
			values.put(Media.BUCKET_DISPLAY_NAME, "Sogou-Wallpaper");
			values.put(Media.BUCKET_ID, bucketId);
		}
		values.put(Media.DATE_TAKEN, System.currentTimeMillis());
		values.put(Media.DATA, file.getAbsolutePath());
		values.put(Media.SIZE, file.length());
		return values;
	}
	private static final String logTag=WallpaperFiles.class.getSimpleName();
	/**
	 * Queries external images whose bucket display name matches and takes the bucket id of the
	 * first row. It returns "-1" when the cursor is null or empty, and closes the cursor in both
	 * cases.
	 */
	private static String getBucketId(Context context) {
		Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[] {
				Media._ID, Media.TITLE, Media.DATA, Media.BUCKET_DISPLAY_NAME, Media.BUCKET_ID }, Media.BUCKET_DISPLAY_NAME+"=?", new String[] {"Sogou-Wallpaper"}, null);
		String s="-1";
		// An empty result means the bucket does not exist yet
		if (cursor != null && cursor.moveToNext()) {
			s=cursor.getString(cursor.getColumnIndex(Media.BUCKET_ID));
			Logger.info(logTag,s);
			
		}
		if (cursor != null) {
			cursor.close();
		}
		return s;
	}

	@SuppressWarnings("rawtypes")
	public static ArrayList listWallpapers() {
		File dir = new File(wallpaperDir);
		ArrayList items = new ArrayList();
		if (dir.exists()) {
			File[] files = dir.listFiles();
			if (files == null) {
				return items;
			}
			// Newest first, so item 0 is the most recently modified file.
			Arrays.sort(files, new LastModifiedComparator());
			for (File file : files) {
				WallpaperInfo item = new WallpaperInfo();
				item.setId(file.getName());
				item.setFilePath(wallpaperDir + "/" + file.getName());
				Logger.info(logTag,file.getName()+"; "+item.getFilePath());
				items.add(item);
			}
		}
		return items;
	}

     /**
      * Finds media rows whose title and stored path match origin and rewrites each one to describe
      * dest. A null or empty title, or a null file, returns with no query.
      */
     public static void updateMediaEntry(Context context, String title, File origin, File dest) {
		if (title == null || title.isEmpty() || origin == null || dest == null) {
			return;
		}
		ContentResolver resolver = context.getContentResolver();
		String path = origin.getAbsolutePath();
		Cursor cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, new String[] {
		Media._ID, Media.TITLE, Media.DATA }, Media.TITLE + "=? and " + Media.DATA + "=?", new String[] {
		title, path }, null);
		if (cursor == null || cursor.getCount() == 0) {
			if (cursor != null) {
				cursor.close();
			}
			return;
		}
		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex(Media._ID));
			Uri uri = Media.EXTERNAL_CONTENT_URI;
			// Each matching row is updated by its own id, and buildMediaValues runs a fresh bucket
			// query for every row.
			resolver.update(uri, buildMediaValues(context, title, dest), Media._ID + "=?", new String[] {
			id });
		}
		cursor.close();
	}
	
	/**
	 * 判断某张壁纸是否在内存之中
	 * @param id 壁纸id
	 * @return true：在内存之中 false：不在内存之中
	 */
	public static boolean existsInMemory(String id){
		// Matches on id alone and reads the shared pending list directly.
		boolean result = false;
		List<WallpaperInfo> listPendingItems=WallpaperApplication.getInstance().getPendingItems();
		for(WallpaperInfo in:listPendingItems){
			if(in.getId().equals(id)){
				result=true;
				break;
			}
		}
		return result;
	}
	
	public static List listWallpaperFiles(){
		File dir = new File(wallpaperDir);
		List files = new ArrayList();
		if (dir.exists()) {
			File[] tfiles = dir.listFiles();
			if (tfiles == null) {
				return files;
			}
			Arrays.sort(tfiles, new FileTimeComparator());
			// Arrays.asList gives a fixed-size list backed by the sorted array, whereas a missing
			// folder yields a growable empty ArrayList.
			files=Arrays.asList(tfiles);
		}
		return files;
	}
}
