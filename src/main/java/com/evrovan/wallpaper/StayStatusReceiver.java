package com.evrovan.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the tools panel's lock or shake state when a stay_status_* broadcast arrives.
 */
class StayStatusReceiver extends BroadcastReceiver {
	final MainActivity1_4 activity;

	StayStatusReceiver(MainActivity1_4 activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("stay_status_lock_off".equals(intent.getAction())) {
			activity.wpToolsView.stateListener.refreshWallpaperState();
		} else {
			activity.wpToolsView.stateListener.refreshSwitchState();
		}
	}
}
