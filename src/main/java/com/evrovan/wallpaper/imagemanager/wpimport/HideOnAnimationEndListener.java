/*
 * Removes the activity's bottomLayout from layout once the watched animation ends, so the view
 * stays visible while it animates; start and repeat do nothing.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEndListener implements Animation.AnimationListener {
	final SystemAlbumListActivity activity;

	HideOnAnimationEndListener(SystemAlbumListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.bottomLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
