/*
 * A tap on the retry view takes the same path as the activity's add action.
 */
package com.evrovan.wallpaper.imagemanager;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final ImageManageListActivity activity;

	RetryClickListener(ImageManageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onAddClicked();
	}
}
