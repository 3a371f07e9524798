/*
 * Sets result code 100 before finishing, so the caller receives it in onActivityResult; setResult
 * must come before finish.
 */
package com.evrovan.wallpaper.lock;

import android.view.View;

class ResultClickListener implements View.OnClickListener {
	final GuideWindowActivity activity;

	ResultClickListener(GuideWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.setResult(100);
		activity.finish();
	}
}
