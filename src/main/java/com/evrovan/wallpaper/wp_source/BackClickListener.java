/*
 * Finishes the held activity on any click and replaces the default closing animation with the
 * platform's slide out to the right.
 */
package com.evrovan.wallpaper.wp_source;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen, sliding out to the right.
 */
public class BackClickListener implements View.OnClickListener {
	final Activity activity;

	public BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		// Called right after finish(), so this pair of animations replaces the transition of the
		// closing screen.
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
