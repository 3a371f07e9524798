/*
 * Reports the stay setting each time its switch changes, along with the activity's pending
 * lock-switch value.
 */
package com.evrovan.wallpaper;

import android.view.View;
import android.widget.CompoundButton;

import com.evrovan.wallpaper.lock.ItemActionListener;

class SettingLockViewListener implements ItemActionListener {

	final SettingLockActivity activity;

	SettingLockViewListener(SettingLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View item) {
	}

	@Override
	public void onItemCheckedChanged(CompoundButton view, boolean isChecked) {
		activity.reportStayStatus(isChecked, activity.lockSwitchPending);
	}

}
