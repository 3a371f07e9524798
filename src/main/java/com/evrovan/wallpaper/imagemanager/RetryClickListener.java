package com.evrovan.wallpaper.imagemanager;

import android.view.View;

/**
 * Retry runs the same path as onAddClicked.
 */
class RetryClickListener implements View.OnClickListener {

	final ImageManageListActivity activity;

	RetryClickListener(ImageManageListActivity activity1) {
		activity = activity1;
	}

	@Override
	public void onClick(View view) {
		activity.onAddClicked();
	}
}
