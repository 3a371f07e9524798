/*
 * Static helpers that read and write device binding rows in the manage_device table of
 * shake_wallpaper.db through ShakeWallpaperDao, passing the same argument 6 in every call.
 * BindInfo fields map to the underscore-prefixed columns, and rows are matched by _pid for delete,
 * update and single lookup. A null argument is logged and reported as false. A query exception is
 * logged and yields an empty list or null.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.ContentValues;
import android.content.Context;

import com.evrovan.wallpaper.db.ShakeWallpaperDao;
import com.evrovan.wallpaper.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class DeviceBindDao {

	public static final String TAG = DeviceBindDao.class.getSimpleName();

	/**
	 * Returns every row, newest _bind_date first; if the query throws, the empty list created here
	 * is returned instead.
	 */
	public static List queryDevices(Context context) {
		List devices = new ArrayList();
		try {
			devices = ShakeWallpaperDao.queryBindings(context,
					"shake_wallpaper.db",
					"manage_device",
					6,
					new String[] { "_id", "_uid", "_binded", "_bind_date", "_pid", "_cid", "_pname" }, null, null,
					"_bind_date DESC");
		} catch (Exception e) {
			Logger.info(TAG, e.getMessage());
		}

		return devices;
	}

	/**
	 * Writes every BindInfo column, including the bind date, and returns false without a database
	 * call when context or info is null.
	 */
	public static boolean insertDevice(Context context, BindInfo info) {
		boolean result = false;
		if (context != null && info != null) {
			ContentValues values = new ContentValues();
			values.put("_uid", info.uid);
			values.put("_pid", info.pid);
			values.put("_cid", info.cid);
			values.put("_pname", info.pname);
			values.put("_bind_date", Long.valueOf(info.bindDate));
			values.put("_binded", Integer.valueOf(info.state));
			result = ShakeWallpaperDao
					.insert(context, "shake_wallpaper.db",
							"manage_device",
							6, values);
		} else {
			Logger.warning(TAG, "the param context or info is null.");
		}

		return result;
	}

	/**
	 * Deletes every row with this _pid; a null or empty pid returns false without a database call.
	 */
	public static boolean deleteDevice(Context context, String pid) {
		boolean result = false;
		if (context != null && pid != null && !pid.isEmpty()) {
			String whereClauser = "_pid=?";
			String[] whereArgs = { pid };
			result = ShakeWallpaperDao.delete(context,
					"shake_wallpaper.db",
					"manage_device",
					6, whereClauser, whereArgs);
		} else {
			Logger.warning(TAG, "the param context or tag is null.");
		}

		return result;
	}

	/**
	 * Updates the rows that match info.pid; _bind_date is not among the values, so the update
	 * never changes it.
	 */
	public static boolean updateDevice(Context context, BindInfo info) {
		boolean result = false;
		if (context != null && info != null) {
			ContentValues values = new ContentValues();
			values.put("_uid", info.uid);
			values.put("_pid", info.pid);
			values.put("_cid", info.cid);
			values.put("_pname", info.pname);
			values.put("_binded", Integer.valueOf(info.state));
			String whereClauser = "_pid=?";
			String[] whereArgs = { info.pid };
			result = ShakeWallpaperDao.update(context,
					"shake_wallpaper.db",
					"manage_device",
					6, values, whereClauser,
					whereArgs);
		} else {
			Logger.warning(TAG, "the param context or tag is null.");
		}

		return result;
	}

	/**
	 * Returns the first row whose _pid matches info.pid, or null when none matches; a null info
	 * throws inside the try, which is logged and yields null.
	 */
	public static BindInfo queryDevice(Context context, BindInfo info) {
		BindInfo binding = null;
		try {
			String whereClauser = "_pid=?";
			String[] whereArgs = { info.pid };
			List devices = ShakeWallpaperDao.queryBindings(context,
					"shake_wallpaper.db",
					"manage_device",
					6,
					new String[] { "_id", "_uid", "_binded", "_bind_date", "_pid", "_cid", "_pname" }, whereClauser, whereArgs,
					null);
			if (devices.size() > 0) {
				binding = (BindInfo) devices.get(0);
			} else {
				binding = null;
			}
		} catch (Exception e) {
			Logger.info(TAG, e.getMessage());
		}

		return binding;
	}
}
