/*
 * Closes the guide activity on any click without setting a result, unlike ResultClickListener.
 */
package com.evrovan.wallpaper.lock;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final GuideWindowActivity activity;

	FinishClickListener(GuideWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
