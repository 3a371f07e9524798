package com.evrovan.wallpaper.lock;

import android.view.View;

/**
 * One-time tip of the pattern screen: a tap puts it away.
 */
class TipClickListener implements View.OnClickListener {
	final SetOrVerifyPatternActivity activity;

	TipClickListener(SetOrVerifyPatternActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.tipView.setVisibility(View.GONE);
	}
}
