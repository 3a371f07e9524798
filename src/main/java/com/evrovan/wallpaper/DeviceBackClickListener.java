package com.evrovan.wallpaper;

import android.view.View;

/**
 * Title back button of the devices screen: goes back as the back key does.
 */
class DeviceBackClickListener implements View.OnClickListener {
	final FlyDevicesManageActivity activity;

	DeviceBackClickListener(FlyDevicesManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
