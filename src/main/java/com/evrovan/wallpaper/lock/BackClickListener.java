package com.evrovan.wallpaper.lock;

import android.view.View;

/**
 * Back icon of the pattern screen: leaves it as the Back key does.
 */
class BackClickListener implements View.OnClickListener {
	final SetOrVerifyPatternActivity activity;

	BackClickListener(SetOrVerifyPatternActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
