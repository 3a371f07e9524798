/*
 * Watches the broadcast the system sends when it closes system dialogs and reacts only when the
 * reason is the home key or the recent-apps key. In that case it records which key as the
 * controller's source, disables the controller's flags and schedules a return to home. It also
 * raises the public static homeKeyHandled flag, which this class sets but never clears.
 */
package com.evrovan.wallpaper.lock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.wallpaper.lock.LockController;
import com.evrovan.wallpaper.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 主页按钮监听.
 */
public class HomeKeyReceiver extends BroadcastReceiver {

	private static final String TAG = HomeKeyReceiver.class.getSimpleName();
	private LockController lockManager;

	public static final AtomicBoolean homeKeyHandled = new AtomicBoolean(false);

	public HomeKeyReceiver(LockController lockManager) {
		this.lockManager = lockManager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			String reason = intent.getStringExtra("reason");
			// Constant-first comparisons keep a missing reason extra from throwing; reason is
			// non-null inside this block.
			if ("homekey".equals(reason) || "recentapps".equals(reason)) {
				homeKeyHandled.set(true);
				if (reason.equals("homekey")) {
					lockManager.setSource("homekey");
				} else if (reason.equals("recentapps")) {
					lockManager.setSource("recentapps");
				}
				Logger.info(TAG, "Home or recent key has been pressed.");
				lockManager.getFlags().setEnabled(false);
				lockManager.scheduleHomeReturn();
			}
		}

	}

}
