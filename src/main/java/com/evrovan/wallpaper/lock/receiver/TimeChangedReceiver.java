package com.evrovan.wallpaper.lock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.wallpaper.lock.views.LockWindow;

/**
 * 时间变换监听: refreshes the lock clock, weekday and date on every time tick.
 */
public class TimeChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LockWindow.getInstance().resetFlipper();
	}
}
