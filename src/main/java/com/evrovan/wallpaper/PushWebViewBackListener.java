/*
 * Forwards the back button's click to the activity's normal back handling.
 */
package com.evrovan.wallpaper;

import android.view.View;

class PushWebViewBackListener implements View.OnClickListener {

	final PushWebViewActivity activity;
	
	PushWebViewBackListener(PushWebViewActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
