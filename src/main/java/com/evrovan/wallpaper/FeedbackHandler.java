/*
 * Turns the server's reply to a submitted feedback message into a local feedback record and
 * updates the feedback screen. handleMessage receives the reply JSON as msg.obj with what 1.
 * parseServerId pulls out the "id" field, and saveFeedbackRecord stores the held content under
 * that id. Only when a new row was written is the activity's list refreshed, its input cleared and
 * a success toast shown. The content is fixed at construction, so each submission needs its own
 * handler instance.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.db.ShakeWallpaperDao;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackHandler extends Handler {
	private final static String TAG = FeedbackHandler.class.getSimpleName();
	private Activity activity;
	private String content;

	public FeedbackHandler(Activity activity, String content) {
		this.activity = activity;
		this.content = content;
	}

	/**
	 * Writes a row only for a non-empty id that is not already stored, so a repeated reply for the
	 * same id returns false and triggers no UI update; new rows start with rebacked set to 0.
	 */
	private boolean saveFeedbackRecord(Context context, String serverId) {
		if (serverId != null && !serverId.equals("")
				&& !ShakeWallpaperDao.hasFeedback(context, serverId)) {
			ContentValues values = new ContentValues();
			values.put("content", content);
			values.put("content_time",
					System.currentTimeMillis());
			values.put("rebacked", 0);
			values.put("server_id", serverId);

			ShakeWallpaperDao.insertFeedback(context, values);
			return true;
		}

		return false;
	}

	/**
	 * Returns null when the text is not valid JSON or has no "id" key, because getString throws
	 * JSONException in both cases.
	 */
	public String parseServerId(String str) {
		String serverId = null;
		try {
			JSONObject json = new JSONObject(str);
			serverId = json.getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.info(TAG, "error to parse json:" + e.getMessage());
		}

		return serverId;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String serverId = null;
			String jsonStr = (String) msg.obj;
			// For case 1 the activity must be a FeedbackActivity, or the casts below throw
			// ClassCastException.
			if (jsonStr != null) {
				serverId = parseServerId(jsonStr);
				if (saveFeedbackRecord(activity, serverId)) {
					Logger.info(TAG, "reback_id:" + serverId);
					((FeedbackActivity) activity).refreshList();
					((FeedbackActivity) activity).clearInput();
					AppUtil.showToast(activity,
							activity.getString(R.string.feedback_success));
				}
			}
			break;
		// what 2 only shows the submitting toast, and what 0 is deliberately ignored.
		case 2:
			AppUtil.showToast(activity,
					activity.getString(R.string.feedback_submitting));
			break;
		case 0:
			break;
		default:
			super.handleMessage(msg);
		}
	}

}
