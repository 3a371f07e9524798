/*
 * Opens the lock-guide overlay for a result once the activity reports a non-zero top margin.
 */
package com.evrovan.wallpaper;

import android.content.Intent;

import com.evrovan.wallpaper.lock.GuideWindowActivity;

class GuideWindowResultRunnable implements Runnable {

	final SettingLockActivity activity;

	GuideWindowResultRunnable(SettingLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int top_margin = activity.getGuideTopMargin();
		// A zero margin from getGuideTopMargin means no guide is shown.
		if (top_margin != 0) {
			Intent intent = new Intent(activity, GuideWindowActivity.class);
			// guidetype 1 with top_margin lets GuideWindowActivity place its guide at the measured
			// item position; the reply arrives under RESEULT_LOCK_GUIDE.
			intent.putExtra("guidetype", 1);
			intent.putExtra("top_margin", top_margin);
			activity.startActivityForResult(intent, SettingLockActivity.RESEULT_LOCK_GUIDE);
		}
	}

}
