/*
 * Reacts to the lock switch being toggled by saving the state, announcing an unlock, and applying
 * the change after a short delay.
 */
package com.evrovan.wallpaper;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;

import com.evrovan.wallpaper.lock.ItemActionListener;
import com.evrovan.wallpaper.util.WallpaperPrefs;

class LockSwitchChangeListener implements ItemActionListener{
	
	final SettingLockActivity activity;
	
	LockSwitchChangeListener(SettingLockActivity activity){
		this.activity=activity;
	}

	@Override
	public void onItemClick(View item) {
	}

	@Override
	public void onItemCheckedChanged(CompoundButton buttonView, boolean isLock) {
		// getAndSet clears the flag in every case, and the button is disabled when the flag was
		// already false.
		if (!activity.guardFlag.getAndSet(false)) {
			// 如果点击过于快，阻止两次点击
			activity.lockItem.setSwicthBtnEnable(false);
		}
		// ActivityTimerTask is scheduled 1000 ms later with the activity.
		activity.timer.schedule(new ActivityTimerTask(activity), 1000);
		WallpaperPrefs.getInstance().setLockState(isLock);
		if (!isLock) {
			Intent intent = new Intent("com.evrovan.wallpaper.UNLOCK");
			activity.sendBroadcast(intent);
		}

		// The 300 ms delay lets the switch animation finish before switchLockScreen runs; new
		// Handler() binds to the calling thread's looper.
		new Handler().postDelayed(new LockStateRunnable(this, isLock), 300);
	}

}
