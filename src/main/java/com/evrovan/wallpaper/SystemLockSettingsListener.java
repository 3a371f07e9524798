/*
 * Sends the user to system settings to turn off the system lock, shows a matching guide overlay,
 * and logs which path was taken.
 */
package com.evrovan.wallpaper;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.evrovan.wallpaper.lock.ItemActionListener;
import com.evrovan.wallpaper.lock.util.SystemUtils;
import com.evrovan.wallpaper.util.Pingback;

class SystemLockSettingsListener implements ItemActionListener{

	final SettingLockActivity activity;

	SystemLockSettingsListener(SettingLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view) {
		// MIUI opens developer settings with request code 1 and guide 2, while other systems open
		// the lock chooser with request code 64 and guide 1.
		if (SystemUtils.isMiui()) {
			Intent intent=new Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
			activity.startActivityForResult(intent, 1);
			activity.showGuideWindowDelayed(2);
		} else {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.android.settings",
			"com.android.settings.ChooseLockGeneric"));
			activity.startActivityForResult(intent, 64);
			activity.showGuideWindowDelayed(1);
		}

		// Pingback 138 tags the path "m" for MIUI and "a" otherwise.
		if (SystemUtils.isMiui()) {
			Pingback.getInstance().send(138,
					"syslockoff", "m");
		} else {
			Pingback.getInstance().send(138,
					"syslockoff", "a");
		}
	}

	@Override
	public void onItemCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

}
