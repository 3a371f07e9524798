package com.evrovan.wallpaper;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.evrovan.wallpaper.lock.ItemActionListener;

/**
 * Item listener for the MIUI auto-start step: opens the system's auto-start manager under request code 4 and shows
 * its guide (showtype 4). Check changes are ignored.
 */
class AutoStartItemListener implements ItemActionListener {

	final SettingLockActivity activity;

	AutoStartItemListener(SettingLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	@Override
	public void onItemClick(View view) {
		try {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.miui.securitycenter",
					"com.miui.permcenter.autostart.AutoStartManagementActivity"));
			activity.startActivityForResult(intent, 4);
			activity.showGuideWindowDelayed(4);
		} catch (Exception e) {
		}
	}
}
