package com.evrovan.wallpaper;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.evrovan.wallpaper.lock.ItemActionListener;
import com.evrovan.wallpaper.lock.SetOrVerifyPatternActivity;

/**
 * Pattern row of the lock-type screen: opens the pattern screen in set mode (TYPE_FUNCTION 1) under
 * request 100; its result 3 brings the new pattern back.
 */
class PatternLockItemListener implements ItemActionListener {

	final SettingLockTypeActivity activity;

	PatternLockItemListener(SettingLockTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view) {
		Intent intent = new Intent(activity, SetOrVerifyPatternActivity.class);
		intent.putExtra("TYPE_FUNCTION", 1);
		activity.startActivityForResult(intent, 100);
	}

	@Override
	public void onItemCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
}
