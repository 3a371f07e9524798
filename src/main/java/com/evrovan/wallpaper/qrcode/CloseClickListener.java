/*
 * Closes the capture screen on click and replaces its exit animation with the platform
 * slide-in-left and slide-out-right pair, set right after finish.
 */
package com.evrovan.wallpaper.qrcode;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	
	final CaptureActivity captureActivity;
	
	CloseClickListener(CaptureActivity captureActivity) {
		this.captureActivity = captureActivity;
	}

	@Override
	public void onClick(View view) {
		captureActivity.finish();
		captureActivity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

}
