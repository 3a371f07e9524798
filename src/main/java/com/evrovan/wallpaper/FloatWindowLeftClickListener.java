package com.evrovan.wallpaper;

import android.view.View;

/**
 * Left button of the float-window prompt: closes it without opening the settings.
 */
class FloatWindowLeftClickListener implements View.OnClickListener {

	final FloatWindowDialogActivity activity;

	FloatWindowLeftClickListener(FloatWindowDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
