/*
 * When the activity's hide animation ends, sets the bottom layout to GONE so it takes no space,
 * and disables it. Animation start and repeat need no action.
 */
package com.evrovan.wallpaper.imagemanager;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener2 implements Animation.AnimationListener {

	final ImageManageListActivity activity;

	HideAnimationListener2(ImageManageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.bottomLayout.setVisibility(View.GONE);
		activity.bottomLayout.setEnabled(false);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
