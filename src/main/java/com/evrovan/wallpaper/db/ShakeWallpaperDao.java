/*
 * Reads and writes the app's SQLite tables. The fixed-name methods use the wallpaper_shake and
 * user_feedback tables in shake_wallpaper.db at version 6, while the generic methods take the
 * database name, table and version from the caller. Every public method is static synchronized, so
 * all calls run one at a time on the class monitor. Each call opens its own writable database
 * through DatabaseHelper and closes it, along with any cursor, in finally via closeQuietly. Query
 * methods build one model object per cursor row by looking up columns by name. Some methods catch
 * exceptions and return what they have read so far, while others let errors reach the caller.
 */
package com.evrovan.wallpaper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrovan.wallpaper.imagemanager.BindInfo;
import com.evrovan.wallpaper.imagemanager.ImageCacheManager;
import com.evrovan.wallpaper.imagemanager.WallpaperItem;
import com.evrovan.wallpaper.imagemanager.WallpaperRequestType;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Logger;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ShakeWallpaperDao {

	
	/**
	 * 添加一个壁纸信息
	 */
	public static synchronized boolean insertWallpaper(Context context, ContentValues values) {
		// A new helper and connection are created on every call and closed in finally, so no
		// database handle outlives the method.
		SQLiteDatabase db = null;
		try {
	        	db = new DatabaseHelper(context, "shake_wallpaper.db", null, 6).
	                getWritableDatabase();
	            long id = db.insert("wallpaper_shake",
	            	null, values);
	            // SQLiteDatabase.insert returns the new row id, or -1 on error, so true means a
	            // row was added.
	            if (id != -1) {
	            	return true;
	            } else {
	            	return false;
	            }
		} finally {
			closeQuietly(null, db);
		}
	}
	
	/**
	 * 更新一个反馈
	 */
	public static synchronized boolean updateFeedback(Context context, ContentValues values, String serverId) {
		SQLiteDatabase db = null;
		try {
	        	db = new DatabaseHelper(context, "shake_wallpaper.db", null, 6).
	                getWritableDatabase();
	            // Rows are matched by server_id, so true needs at least one stored feedback with
	            // that id; an unknown id gives false.
	            int rows = db.update("user_feedback",
	            	values, "server_id = ?", new String[]{serverId});
	            if (rows > 0) {
	            	return true;
	            } else {
	            	return false;
	            }
		} finally {
			closeQuietly(null, db);
		}
	}
	
	// 插入失败时返回 true, 成功时返回 false
	public static synchronized boolean insert(Context context, String dbName, String tableName, int version,
		ContentValues values) {
		SQLiteDatabase db = null;
		try {
	        	db = new DatabaseHelper(context, dbName, null, version).
	                getWritableDatabase();
	            long id = db.insert(tableName, null, values);
	            // Callers must read true as failure here, which is the reverse of insertWallpaper
	            // and insertFeedback.
	            if (id != -1) {
	            	return false;
	            } else {
	            	return true;
	            }
		} finally {
			closeQuietly(null, db);
		}
	}
	
	/**
	 * Generic update on any database and table; true only when whereClause matched and changed at
	 * least one row, so zero matches or an empty table give false.
	 */
	public static synchronized boolean update(Context context, String dbName, String tableName, int version,
		ContentValues values, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = null;
		try {
	        	db = new DatabaseHelper(context, dbName, null, version).
	                getWritableDatabase();
	            int rows = db.update(tableName, values, whereClause, whereArgs);
	            if (rows > 0) {
	            	return true;
	            } else {
	            	return false;
	            }
		} finally {
			closeQuietly(null, db);
		}
	}
	
	public static synchronized boolean delete(Context context, String dbName, String tableName, int version,
		String whereClause, String[] whereArgs) {
		SQLiteDatabase db = null;
		try {
	        	db = new DatabaseHelper(context, dbName, null, version).
	                getWritableDatabase();
	            int rows = db.delete(tableName, whereClause, whereArgs);
	            // SQLiteDatabase.delete returns the count of removed rows, so this test passes for
	            // any call that completes, including one that removed nothing; an error thrown by
	            // delete propagates to the caller after cleanup.
	            if (rows != -1) {
	            	return true;
	            } else {
	            	return false;
	            }
		} finally {
			closeQuietly(null, db);
		}
	}
	
	/**
	 * columns must include _id, _uid, _wid, _tname, _wurl and _wdate, or null for all, because
	 * each row is read by those names.
	 */
	public static synchronized List queryWallpapers(Context context, String dbName, String tableName, int version,
		String[] columns, String selection, String[] selectionArgs, String orderBy) {

		Cursor cursor = null;
		SQLiteDatabase db = null;
		List result = new ArrayList();
		try {
	        	db = new DatabaseHelper(context, dbName, null, version).
	                getWritableDatabase();
	            cursor = db.query(tableName, columns,
	                selection, selectionArgs, null, null, orderBy);
	            
	            if (cursor != null) {
	                while (cursor.moveToNext()) {
	                	WallpaperInfo info = new WallpaperInfo();
	                	info.setId(String.valueOf(cursor.getInt(cursor
	                            .getColumnIndex("_id"))));
	                	info.setUid(cursor.getString(cursor
	                            .getColumnIndex("_uid")));
	                	info.setWallpaperId(cursor.getString(cursor
	                            .getColumnIndex("_wid")));
	                	info.setName(cursor.getString(cursor
	                            .getColumnIndex("_tname")));
	                	info.setUrl(cursor.getString(cursor
	                            .getColumnIndex("_wurl")));
	                	info.setDate(cursor.getLong(cursor
	                            .getColumnIndex("_wdate")));
	                	// Every returned item is tagged GET_WP_MANAGE_IMPORT, whatever table it
	                	// came from.
	                	info.setRequestType(WallpaperRequestType.GET_WP_MANAGE_IMPORT);
	                	
	                	// 判断文件是否还存在, 如果不存在, 则进行数据清理
	                	File file = new File(info.getPath());
	                	if (file.exists()) {
	                		result.add(info);
	                	} else {
	                		// A row whose file no longer exists is handed to
	                		// ImageCacheManager.removeImported and left out, so the list holds
	                		// only files present at query time.
	                		ImageCacheManager.removeImported(context, info);
	                	}
	                }
	            }
	        } catch(Exception e) {
	        		// Any exception ends the loop; it is logged, and the items collected before it
	        		// are still returned instead of an error.
	        		Logger.info(">?>>>>>", e.getMessage());
		} finally {
			closeQuietly(cursor, db);
		}
        
        return result;
	}
	
	/**
	 * Any exception is swallowed without logging, and the rows read before it are returned.
	 */
	public static synchronized List queryBindings(Context context, String dbName, String tableName, int version,
		String[] columns, String selection, String[] selectionArgs, String orderBy) {

		Cursor cursor = null;
		SQLiteDatabase db = null;
		List result = new ArrayList();
		try {
	        	db = new DatabaseHelper(context, dbName, null, version).
	                getWritableDatabase();
	            cursor = db.query(tableName, columns,
	                selection, selectionArgs, null, null, orderBy);
	            
	            if (cursor != null) {
	                while (cursor.moveToNext()) {
	                	BindInfo info = new BindInfo();
	                	info.id = cursor.getString(cursor
	                            .getColumnIndex("_id"));
	                	info.uid = cursor.getString(cursor
	                            .getColumnIndex("_uid"));
	                	info.pid = cursor.getString(cursor
	                            .getColumnIndex("_pid"));
	                	info.cid = cursor.getString(cursor
	                			.getColumnIndex("_cid"));
	                	info.pname = cursor.getString(cursor
	                            .getColumnIndex("_pname"));
	                	info.bindDate = cursor.getLong(cursor
	                            .getColumnIndex("_bind_date"));
	                    info.state = cursor.getInt(cursor
	                            .getColumnIndex("_binded"));
	                	// serialHash does not come from the table; every row gets the current
	                	// device's value.
	                	info.serialHash = AppUtil.getDeviceSerialHash();
	                	
	                	result.add(info);
	                }
	            }
	        } catch(Exception e) {
	        		
		} finally {
			closeQuietly(cursor, db);
		}
        
        return result;
	}
	
	
	public static synchronized List queryTopics(Context context, String dbName, String tableName, int version,
			String[] columns, String selection, String[] selectionArgs, String orderBy) {

			Cursor cursor = null;
			SQLiteDatabase db = null;
			List result = new ArrayList();
			try {
		        	db = new DatabaseHelper(context, dbName, null, version).
		                getWritableDatabase();
		            cursor = db.query(tableName, columns,
		                selection, selectionArgs, null, null, orderBy);
		            
		            if (cursor != null) {
		                while (cursor.moveToNext()) {
		                	// Columns land in WallpaperItem fields under other names: _uid to
		                	// name, _tid to count, _tname to path, _tfwurl to url, _tcount to sort
		                	// order, _tdate to timestamp and _tdelete to status.
		                	WallpaperItem info = new WallpaperItem();
		                	info.setId(cursor.getInt(cursor
		                            .getColumnIndex("_id")));
		                	info.setName(cursor.getString(cursor
		                            .getColumnIndex("_uid")));
		                	info.setCount(cursor.getInt(cursor
		                            .getColumnIndex("_tid")));
		                	info.setPath(cursor.getString(cursor
		                            .getColumnIndex("_tname")));
		                	info.setUrl(cursor.getString(cursor
		                            .getColumnIndex("_tfwurl")));
		                	info.setSortOrder(cursor.getInt(cursor
		                            .getColumnIndex("_tcount")));
		                	info.setTimestamp(cursor.getLong(cursor
		                            .getColumnIndex("_tdate")));
		                	info.setStatus(cursor.getInt(cursor
		                            .getColumnIndex("_tdelete")));

		                	result.add(info);
		                }
		            }
		        } catch(Exception e) {
		        		// As in queryWallpapers, an error is logged and the partial list is
		        		// returned.
		        		Logger.info("Get data error", e.getMessage());
			} finally {
				closeQuietly(cursor, db);
			}
	        
	        return result;
		}
	
	
	/**
	 * 根据壁纸ID获取壁纸信息, 没有找到时返回 null
	 */
	public static synchronized WallpaperInfo getShakeWallpaper(Context context, String wallpaperId) {
		// There is no catch, so a database error reaches the caller after finally has closed the
		// cursor and database.
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
		        db = new DatabaseHelper(context, "shake_wallpaper.db", null, 6).
		                getWritableDatabase();
		        cursor = db.query("wallpaper_shake", new String[]{
		        			"_id",
		        			"wid",
		        			"url",
		        			"type_0",
		        			"type_1",
		        			"type_2",
		        			"type_3",
		        			"type_4",
		        			"type_5",
		        			"type_6",
		        			"type_7",
		        			"type_8",
		        			"type_9",
		        			"type_10"
		                    },
		                "wid=?", new String[] {wallpaperId}, null, null, null);
		        
		        if (cursor == null) {
		        	return null;
		        }
		        
		        WallpaperInfo wallpaper = null;
		        // Only the first row with this wid is used and further matches are ignored; with
		        // no match, wallpaper stays null and null is returned.
		        if (cursor.moveToNext()) {
		        	wallpaper = new WallpaperInfo();
		        	wallpaper.setWallpaperId(cursor.getString(cursor
		                    .getColumnIndex("wid")));
		        	wallpaper.setUrl(cursor.getString(cursor
		                    .getColumnIndex("url")));
		        	wallpaper.setType0(cursor.getInt(cursor
		                    .getColumnIndex("type_0")));
		        	wallpaper.setType1(cursor.getInt(cursor
		                    .getColumnIndex("type_1")));
		        	wallpaper.setType2(cursor.getInt(cursor
		                    .getColumnIndex("type_2")));
		        	wallpaper.setType3(cursor.getInt(cursor
		                    .getColumnIndex("type_3")));
		        	wallpaper.setType4(cursor.getInt(cursor
		                    .getColumnIndex("type_4")));
		        	wallpaper.setType5(cursor.getInt(cursor
		                    .getColumnIndex("type_5")));
		        	wallpaper.setType6(cursor.getInt(cursor
		                    .getColumnIndex("type_6")));
		        	wallpaper.setType7(cursor.getInt(cursor
		                    .getColumnIndex("type_7")));
		        	wallpaper.setType8(cursor.getInt(cursor
		                    .getColumnIndex("type_8")));
		        	wallpaper.setType9(cursor.getInt(cursor
		                    .getColumnIndex("type_9")));
		        	wallpaper.setType10(cursor.getInt(cursor
		                    .getColumnIndex("type_10")));
		        }
		        return wallpaper;
		} finally {
			closeQuietly(cursor, db);
		}
	}
	
	/**
	 * 获取用户的所有反馈记录
	 */
	public static synchronized List getFeedbacks(Context context) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
		        db = new DatabaseHelper(context, "shake_wallpaper.db", null, 6).
		                getWritableDatabase();
		            // Rows with higher rebacked values come first, then larger reback_time, then
		            // larger content_time.
		            cursor = db.query("user_feedback", new String[]{
		            		"_id",
		        			"title",
		        			"content", 
		        			"contact_type", 
		        			"content_time", 
		        			"reback_content", 
		        			"reback_time", 
		        			"server_id",
		        			"rebacked"
		                    },
		                null, null, null, null, "rebacked DESC , reback_time DESC , content_time DESC");
		            
		        List feedbackList = null;
		        
		        // The result is null only when the query yields no cursor; a table with no rows
		        // gives an empty list.
		        if (cursor != null) {
		        		feedbackList = new ArrayList();
		                while (cursor.moveToNext()) {
		                	FeedbackItem feedback = new FeedbackItem();
		                	feedback.setId(cursor.getString(cursor
		                            .getColumnIndex("_id")));
		                	feedback.setTitle(cursor.getString(cursor
		                            .getColumnIndex("title")));
		                	feedback.setContent(cursor.getString(cursor
		                            .getColumnIndex("content")));
		                	feedback.setContactType(cursor.getString(cursor
		                            .getColumnIndex("contact_type")));
		                	feedback.setTime(cursor.getLong(cursor
		                    		.getColumnIndex("content_time")));
		                	feedback.setReply(cursor.getString(cursor
		                            .getColumnIndex("reback_content")));
		                	feedback.setRebackTime(cursor.getLong(cursor
		                            .getColumnIndex("reback_time")));
		                	feedback.setStatus(cursor.getInt(cursor
		                            .getColumnIndex("rebacked")));
		                	feedback.setServerId(cursor.getString(cursor
		                            .getColumnIndex("server_id")));

		                	feedbackList.add(feedback);
		                }
		            }
		        return feedbackList;
		} finally {
			closeQuietly(cursor, db);
		}
		
	}
	
	/**
	 * 根据壁纸类型获取壁纸列表
	 * 
	 * @param context
	 * @param requestType
	 */
	public static synchronized List getShakeWallpapers(Context context, WallpaperRequestType requestType) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
		        // Unlike the generic queries, errors are not caught here and reach the caller.
		        db = new DatabaseHelper(context, "shake_wallpaper.db", null, 6).
		                getWritableDatabase();
		        String selection = null;
		        String[] selectionArgs = null;
		        String[] columns = new String[]{"_id", 
            			"date", 
            			"wid", 
            			"readed", 
            			"url",
            			"type", 
            			"type_0", 
            			"type_1", 
            			"type_2", 
            			"type_3",
            			"type_4", 
            			"type_5", 
            			"type_6",
            			"type_7", 
            			"type_8", 
            			"type_9", 
            			"type_10"
            };
		        String orderBy = null;
		        // Each request type picks the type_N flag columns that must equal "1"; for
		        // example, GET_WP_SET yields type_1=1 sorted by date ascending. GET_WP_MANAGE and
		        // any type not listed leave selection null and return every row, and a null
		        // requestType makes the switch throw NullPointerException.
		        switch (requestType) {
		        case GET_WP_DOWN_LOAD:
		            selection = "type_0=?";
		            selectionArgs = new String[] {"1"};
		            orderBy = "date";
		            break;
		        case GET_WP_SET:
		            selection = "type_1=?";
		            selectionArgs = new String[] {"1"};
		            orderBy = "date";
		            break;
		        case GET_WP_PRE_SET:
		            selection = "type_2=?";
		            selectionArgs = new String[] {"1"};
		            orderBy = "date";
		            break;
		        case GET_WP_SHKE:
		            selection = "type_3=?";
		            selectionArgs = new String[] {"1"};
		            orderBy = "date";
		            break;
		        case GET_WP_ONE_KEY:
		            selection = "type_4=?";
		            selectionArgs = new String[] {"1"};
		            orderBy = "date";
		            break;
		        case GET_WP_LOVE:
		            selection = "type_6=?";
		            selectionArgs = new String[] {"1"};
		            orderBy = "date";
		            break;
		        case GET_WP_FLY_TRANS:
		            selection = "type_7=?";
		            selectionArgs = new String[] {"1"};
		            orderBy = "date";
		            break;
		        case GET_WP_SCAN: // 获取扫描缓存
		            selection = "type_5=?";
		            selectionArgs = new String[] {"1"};
		            orderBy = "date DESC";
		            break;
		        case GET_WP_MANAGE: // 获取所有的壁纸 
		            orderBy = null;
		            break;
		        case GET_WP_MANAGE_LOCAL: // 获取本地壁纸管理记录
		            // A row qualifies if any one of the three flags is set.
		            selection = "type_0=? or type_1=? or type_2=?";
		            selectionArgs = new String[] {"1", "1", "1"};
		            orderBy = "date DESC";
		            break;
		        case GET_WP_MANAGE_AUTO: // 获取自动摇晃记录
		            selection = "type_3=? or type_4=?";
		            selectionArgs = new String[] {"1", "1"};
		            orderBy = "date DESC";
		            break;
		        case GET_WP_MANAGE_SCAN: // 带扫描状态信息
		            selection = "type_5=?";
		            selectionArgs = new String[] {"1"};
		            orderBy = "date DESC";
		            break;
            case GET_WP_SHAKE_LOCAL: // 获取本地壁纸晃动记录
                selection = "type_0=? or type_1=? or type_2=?";
                selectionArgs = new String[] {"1", "1", "1"};
                orderBy = "date DESC";
                break;
            case GET_WP_SHAKE_SCAN: // 带扫描状态信息
                selection = "type_5=?";
                selectionArgs = new String[] {"1"};
                orderBy = "date DESC";
                break;
            case GET_WP_SHAKE_AUTO: // 获取自动摇晃记录
                selection = "type_3=? or type_4=?";
                selectionArgs = new String[] {"1", "1"};
                // Lower readed values sort first, and within each readed value the newest date
                // comes first.
                orderBy = "readed , date DESC";
                break;
		         
		        }
		        
		        cursor = db.query("wallpaper_shake",
		        		columns,
		                selection, selectionArgs, null, null, orderBy);
		        
		        List wallpaperList = null;
		        
		        if (cursor != null) {
		        		wallpaperList = new ArrayList();
		                while (cursor.moveToNext()) {
		                	WallpaperInfo wallpaper = new WallpaperInfo();
		                	wallpaper.setId(cursor.getString(cursor
		                            .getColumnIndex("_id")));
		                	// This assumes the row has a non-null wid; passing null to the
		                	// StringBuilder constructor throws.
		                	StringBuilder builder = new StringBuilder(cursor.getString(cursor.getColumnIndex("wid")));
		                	if (builder.toString().contains("_pc")) {
		                	    // This removes the three characters that sit seven to four places
		                	    // from the end. For "12345_pc.jpg" (length 12), delete(5, 8)
		                	    // removes "_pc" and leaves "12345.jpg". The contains test does not
		                	    // check where "_pc" occurs, and a wid shorter than seven
		                	    // characters makes delete throw.
		                	    builder.delete(builder.length()-7, builder.length()-4);
		                	}
		                	wallpaper.setWallpaperId(builder.toString());
		                	wallpaper.setReaded(cursor.getInt(cursor
		                            .getColumnIndex("readed")));
		                	wallpaper.setDate(cursor.getLong(cursor
		                            .getColumnIndex("date")));
		                	wallpaper.setType(cursor.getInt(cursor
		                            .getColumnIndex("type")));
		                	wallpaper.setUrl(cursor.getString(cursor
		                			.getColumnIndex("url")));
		                	wallpaper.setType0(cursor.getInt(cursor
		                            .getColumnIndex("type_0")));
		                	wallpaper.setType1(cursor.getInt(cursor
		                            .getColumnIndex("type_1")));
		                	wallpaper.setType2(cursor.getInt(cursor
		                            .getColumnIndex("type_2")));
		                	wallpaper.setType3(cursor.getInt(cursor
		                            .getColumnIndex("type_3")));
		                	wallpaper.setType4(cursor.getInt(cursor
		                            .getColumnIndex("type_4")));
		                	wallpaper.setType5(cursor.getInt(cursor
		                            .getColumnIndex("type_5")));
		                	wallpaper.setType6(cursor.getInt(cursor
		                            .getColumnIndex("type_6")));
		                	wallpaper.setType7(cursor.getInt(cursor
		                            .getColumnIndex("type_7")));
		                	wallpaper.setType8(cursor.getInt(cursor
		                            .getColumnIndex("type_8")));
		                	wallpaper.setType9(cursor.getInt(cursor
		                            .getColumnIndex("type_9")));
		                	wallpaper.setType10(cursor.getInt(cursor
		                            .getColumnIndex("type_10")));

		                	wallpaperList.add(wallpaper);
		                }
		            }
		        // The list is null only when the cursor is null, matching getFeedbacks.
		        return wallpaperList;
		} finally {
			closeQuietly(cursor, db);
		}
	}
	
	
	/**
	 * Returns true when insert gives a real row id, meaning the feedback row was added.
	 */
	public static synchronized boolean insertFeedback(Context context, ContentValues values) {
		SQLiteDatabase db = null;
		try {
	        	db = new DatabaseHelper(context, "shake_wallpaper.db", null, 6).
	                getWritableDatabase();
	            long id = db.insert("user_feedback",
	            	null, values);
	            if (id != -1) {
	            	return true;
	            } else {
	            	return false;
	            }
		} finally {
			closeQuietly(null, db);
		}
	}
	
	public static synchronized boolean hasFeedback(Context context, String serverId) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
	        	db = new DatabaseHelper(context, "shake_wallpaper.db", null, 6).
	                getWritableDatabase();
	            cursor = db.query("user_feedback",
	                new String[] { "_id", "title" },
	                "server_id = ?", new String[] {serverId}, null, null, null);
	            
	            // One or more rows with this server_id gives true.
	            int count = cursor.getCount();
	            if (count > 0) {
	            	return true;
	            } else {
	            	return false;
	            }
		} finally {
			closeQuietly(cursor, db);
		}
	}
	
	/**
	 * Counts today's user_feedback rows by content_time and reports whether there are ten or more.
	 */
	public static synchronized boolean hasReachedDailyLimit(Context context) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
	        	db = new DatabaseHelper(context, "shake_wallpaper.db", null, 6).
	                getWritableDatabase();
	            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	            String todayText = sf.format(new Date());
	            Date today;
	            try {
	                // Formatting now as yyyy-MM-dd and parsing it back gives midnight at the start
	                // of today in the default time zone.
	                today = sf.parse(todayText);
	                // The window lies strictly between midnight and midnight plus 86,400,000 ms
	                // (24 * 3600 * 1000, which fits in an int), so a content_time exactly at
	                // midnight is not counted.
	                cursor = db.query("user_feedback",
		                new String[] { "_id", "title" },
		                "content_time > ? and content_time < ?", new String[] {String.valueOf(today.getTime()), String.valueOf(today.getTime() + 24 * 3600 * 1000)}, null, null, null);
	                
	                int count = cursor.getCount();
	                // Ten rows in the window gives true and nine gives false.
	                if (count >= 10) {
	                    return true;
	                }
	            } catch (ParseException e) {
	                // If parsing fails, the stack trace is printed and the method falls through to
	                // false.
	                e.printStackTrace();
	            }
	            
	            return false;
		} finally {
			closeQuietly(cursor, db);
		}
	}
	
	/**
	 * Closes the cursor before the database and swallows any Throwable from either, so cleanup
	 * never replaces the caller's result or exception; either argument may be null.
	 */
	private static void closeQuietly(Cursor cursor, SQLiteDatabase db) {
		if (cursor!=null) {
			try {
				cursor.close();
			} catch (Throwable t) {
				
			}
		}
		if (db != null) {
			// Only an open database is closed, so a handle that is already closed is skipped.
			if (db.isOpen()) {
				try {
					db.close();
				} catch (Throwable t) {

				}
			}
		}
	}
	
}
