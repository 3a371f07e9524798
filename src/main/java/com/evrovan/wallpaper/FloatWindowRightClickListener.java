package com.evrovan.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Right button of the float-window prompt: opens this app's settings page, where the float-window
 * permission is granted, then closes the prompt.
 */
class FloatWindowRightClickListener implements View.OnClickListener {

	final FloatWindowDialogActivity activity;

	FloatWindowRightClickListener(FloatWindowDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.parse("package:" + activity.getPackageName()));
			activity.startActivity(intent);
		} catch (Exception e) {
		}
		activity.finish();
	}
}
