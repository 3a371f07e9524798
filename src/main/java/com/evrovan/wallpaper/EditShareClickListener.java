/*
 * Forwards every click to the activity's sendResult, whichever view was clicked.
 */
package com.evrovan.wallpaper;

import android.view.View;

class EditShareClickListener implements android.view.View.OnClickListener {
	final EditShareActivity activity;

	EditShareClickListener(EditShareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.sendResult();
	}
}
