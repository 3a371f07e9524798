/*
 * Polls the top task every 100 ms while ActivityWatcher.watching is set, and reports to the
 * owner's handler with message 1 or 2 depending on the top activity and the lock state. On the
 * lock screen, while LOCKED, or on leaving the camera, it stops the watcher. loopRunning stays
 * true while the loop runs and is cleared in finally on any exit. lastActivityName keeps the last
 * notable top activity, so leaving the camera can be reported.
 */
package com.evrovan.wallpaper.lock;

import android.app.ActivityManager;
import android.text.TextUtils;

import com.evrovan.wallpaper.lock.util.SystemUtils;
import com.evrovan.wallpaper.util.Logger;

import java.util.List;

class TopActivityWatchTask implements Runnable {
	final ActivityWatcher owner;
	private String lastActivityName;

	TopActivityWatchTask(ActivityWatcher watcher) {
		this.owner = watcher;
	}

	@Override
	public void run() {
		Logger.info(ActivityWatcher.TAG, "开启监听Watcher...");
		// Because the flag is set here, a stopWatching call made before the task starts running
		// has no effect.
		ActivityWatcher.watching.set(true);
		List<ActivityManager.RunningTaskInfo> taskList;
		ActivityManager.RunningTaskInfo runningTaskInfo;
		try {
			ActivityWatcher.loopRunning.set(true);
			while (ActivityWatcher.watching.get()) {
				Logger.info(ActivityWatcher.TAG, "进入循环");
				taskList = SystemUtils.getRunningTasks(owner.context, 1);
				if (taskList == null || taskList.size() == 0) {
					// With no task information the loop ends at once; the finally block still
					// clears loopRunning.
					return;
				}
				if (!owner.lockManager.getFlags().isEnabled()) {
					return;
				}
				runningTaskInfo = taskList.get(0);
				Logger.info(ActivityWatcher.TAG, "当前的TopActivity:" + runningTaskInfo.topActivity.getClassName());
				// The lock screen itself is on top: polling stops, and message 1 is sent only if
				// the state is no longer LOCKED.
				if (runningTaskInfo.topActivity.getClassName().equals(BlankActivity.class.getName())) {
					Logger.info(ActivityWatcher.TAG, "当前是BlanK");
					owner.stopWatching();
					if (owner.lockManager.getState() != LockState.LOCKED) {
						owner.handler.sendMessage(owner.handler.obtainMessage(1, ""));
					}
				} else {
					Logger.info(ActivityWatcher.TAG, "当前不是BlanK");
					if ("com.evrovan.sledog.app.phone.MissedCallActivity".equals(runningTaskInfo.topActivity.getClassName())) {
						if (owner.lockManager.getState() == LockState.LOCKED) {
							owner.handler.sendMessage(owner.handler.obtainMessage(1, ""));
							owner.stopWatching();
							lastActivityName = runningTaskInfo.topActivity.getClassName();
						}
					} else if (owner.lockManager.getState() == LockState.LOCKED) {
						owner.handler.sendMessage(owner.handler.obtainMessage(2, ""));
						owner.stopWatching();
						lastActivityName = runningTaskInfo.topActivity.getClassName();
					} else if (runningTaskInfo.topActivity.getClassName().equals(
							SystemUtils.getCameraActivity(owner.context))) {
						lastActivityName = runningTaskInfo.topActivity.getClassName();
					} else if (!TextUtils.isEmpty(lastActivityName)
							&& lastActivityName.equals(SystemUtils.getCameraActivity(owner.context))) {
						owner.handler.sendMessage(owner.handler.obtainMessage(1, "camera"));
						owner.stopWatching();
					}
				}
				// An interrupt during the sleep throws and lands in the catch below, which ends
				// the loop.
				Thread.sleep(100);
			}

		} catch (Exception exception) {
			Logger.info(ActivityWatcher.TAG, "Watching loop exception:" + exception.getMessage());
		} finally {
			Logger.info(ActivityWatcher.TAG, "结束循环");
			ActivityWatcher.loopRunning.set(false);
		}
	}
}
