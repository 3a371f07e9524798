/*
 * Handles screen on and off, plus this app's own lock and unlock requests, for one LockController.
 * Screen-off locks unless a call is ringing or off-hook. Screen-on resets the lock view and may
 * schedule a watcher check based on the current top task. The lock and unlock actions set request
 * flags before calling the controller.
 */
package com.evrovan.wallpaper.lock.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.wallpaper.lock.BlankActivity;
import com.evrovan.wallpaper.lock.LockController;
import com.evrovan.wallpaper.lock.util.SystemUtils;
import com.evrovan.wallpaper.util.Logger;

import java.util.List;

/**
 * 包含了所有与锁屏状态有关的广播.
 */
@SuppressWarnings("deprecation")
public class LockScreenReceiver extends BroadcastReceiver {
	private static final String TAG = LockScreenReceiver.class.getSimpleName();

	private LockController lockManager;

	public LockScreenReceiver(LockController lockManager) {
		this.lockManager = lockManager;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}

		String action = intent.getAction();

		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			Logger.info(TAG, "SCREEN_OFF by broadcast.");
			// Locking is skipped while a call rings or is off-hook, but the flags are disabled in
			// every screen-off case.
			if (null != lockManager
					&& !lockManager.getFlags().ringing
					&& !lockManager.getFlags().offHook) {
				lockManager.lock();
			}
			lockManager.getFlags().setEnabled(false);
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			Logger.info(TAG, "SCREEN_ON by broadcast.");
			// 亮屏后重置界面
			lockManager.getLockView().resetGroup();
			lockManager.getFlags().setEnabled(true);
			// 判断当前桌面包名
			List<ActivityManager.RunningTaskInfo> info = SystemUtils.getRunningTasks(context, 1);
			if (info == null || info.size() == 0) {
				return;
			}
			ActivityManager.RunningTaskInfo runningTaskInfo = info.get(0);
			String defaultLauncher = SystemUtils.getLauncherPackage(context);
			// When BlankActivity is on top, no watcher check is scheduled.
			if (runningTaskInfo.topActivity.getClassName().equals(BlankActivity.class.getName())) {
				return;
			}
			// 如果当前界面的包名不是默认桌面
			if (!runningTaskInfo.topActivity.getPackageName().equals(defaultLauncher)) {
				lockManager.scheduleWatcherCheck();
			}
		} else if ("com.evrovan.wallpaper.ACTION_CLOSE_LOCK".equals(action)
				|| "com.evrovan.wallpaper.ACTION_OPEN_LOCK".equals(action)) {
			// 开关锁屏广播在此不做处理
		} else if ("com.evrovan.wallpaper.LOCK".equals(action)) {
			// 外部锁屏请求
			if (null != lockManager) {
				// Both flags are set before lock() so the controller sees a forced, requested
				// lock; the view is reset afterwards.
				lockManager.getFlags().lockForced.set(true);
				lockManager.getFlags().lockRequested.set(true);
				lockManager.lock();
				lockManager.getLockView().resetGroup();

			}
		} else if ("com.evrovan.wallpaper.UNLOCK".equals(action)) {
			// 外部解锁请求
			if (lockManager != null) {
				lockManager.getFlags().unlockRequested.set(true);
				lockManager.unlock(true);
			}
		}

	}

}
