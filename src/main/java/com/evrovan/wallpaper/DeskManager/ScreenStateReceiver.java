package com.evrovan.wallpaper.DeskManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen receiver held by SensorMonitor: the screen going off stops shake listening.
 */
class ScreenStateReceiver extends BroadcastReceiver {

	final SensorMonitor monitor;

	ScreenStateReceiver(SensorMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			monitor.stopMonitorSensorEvent();
		}
	}
}
