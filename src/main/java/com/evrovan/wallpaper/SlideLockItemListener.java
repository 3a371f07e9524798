package com.evrovan.wallpaper;

import android.view.View;
import android.widget.CompoundButton;

import com.evrovan.wallpaper.lock.ItemActionListener;
import com.evrovan.wallpaper.lock.config.LockConfig;
import com.evrovan.wallpaper.lock.config.LockType;

/**
 * Slide row of the lock-type screen: saves the slide lock, which has no password, and goes back to
 * the lock settings.
 */
class SlideLockItemListener implements ItemActionListener {

	final SettingLockTypeActivity activity;

	SlideLockItemListener(SettingLockTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view) {
		LockConfig.savePassword(null, LockType.SLIDE);
		activity.openLockSettingAndFinish();
	}

	@Override
	public void onItemCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
}
