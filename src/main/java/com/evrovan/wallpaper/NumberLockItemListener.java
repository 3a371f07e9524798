package com.evrovan.wallpaper;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.evrovan.wallpaper.lock.ItemActionListener;

/**
 * Number row of the lock-type screen. The app has no screen to enter a number password, so the row
 * only says that this lock type is not available.
 */
class NumberLockItemListener implements ItemActionListener {

	final SettingLockTypeActivity activity;

	NumberLockItemListener(SettingLockTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view) {
		Toast.makeText(activity, R.string.lock_type_number_unavailable, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onItemCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
}
