package com.evrovan.wallpaper.lock;

import android.view.View;

import com.evrovan.wallpaper.R;

/**
 * Mask over the skin strip while a new pattern waits for its confirmation: a tap says to finish the
 * pattern first.
 */
class MaskClickListener implements View.OnClickListener {
	final SetOrVerifyPatternActivity activity;

	MaskClickListener(SetOrVerifyPatternActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showInfo(activity.getString(R.string.pattern_finish_first));
	}
}
