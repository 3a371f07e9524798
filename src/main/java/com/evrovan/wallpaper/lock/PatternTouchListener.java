package com.evrovan.wallpaper.lock;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pattern area of the pattern screen: a touch there puts the one-time tip away. The touch is not
 * consumed.
 */
class PatternTouchListener implements View.OnTouchListener {
	final SetOrVerifyPatternActivity activity;

	PatternTouchListener(SetOrVerifyPatternActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.tipView.setVisibility(View.GONE);
		return false;
	}
}
