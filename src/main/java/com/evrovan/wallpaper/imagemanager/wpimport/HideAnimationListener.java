/*
 * Hides the activity's bottomLayout with View.GONE, so it takes no space, only once the attached
 * animation ends; the view stays drawn while it runs, and start and repeat events do nothing.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
	final SystemAlbumPreviewActivity activity;

	HideAnimationListener(SystemAlbumPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.bottomLayout.setVisibility(View.GONE);
	}

}
