package com.evrovan.wallpaper.lock;

import android.view.View;

/**
 * Info text of the pattern screen: while a new pattern is set, a tap starts it over.
 */
class InfoClickListener implements View.OnClickListener {
	final SetOrVerifyPatternActivity activity;

	InfoClickListener(SetOrVerifyPatternActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.functionType == 1) {
			activity.patternFragment.reset();
		}
	}
}
