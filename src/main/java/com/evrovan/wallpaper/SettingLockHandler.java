/*
 * Stores the view bounds measured after layout on the activity and then schedules the guide.
 */
package com.evrovan.wallpaper;

import android.os.Handler;
import android.os.Message;

class SettingLockHandler extends Handler {
	final SettingLockActivity activity;

	SettingLockHandler(SettingLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message is read as carrying ViewBounds, regardless of what.
		activity.lockConfig = (ViewBounds) msg.obj;
		activity.showGuideDelayed();
	}
}
