/*
 * Starts the guide overlay in its second guide type, passing the caller's showType through
 * unchanged as "showtype".
 */
package com.evrovan.wallpaper;

import android.content.Intent;

import com.evrovan.wallpaper.lock.GuideWindowActivity;

class GuideWindowShowRunnable implements Runnable {

	final SettingLockActivity activity;

	GuideWindowShowRunnable(SettingLockActivity activity, int showType) {
		this.activity = activity;
		this.showType = showType;
	}

	private final int showType;

	@Override
	public void run() {
		Intent intent = new Intent(activity, GuideWindowActivity.class);
		intent.putExtra("showtype", showType);
		// No result is requested here, unlike GuideWindowResultRunnable, which uses guidetype 1.
		intent.putExtra("guidetype", 2);
		activity.startActivity(intent);
	}

}
