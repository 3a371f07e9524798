package com.evrovan.wallpaper.lock.views;

import android.view.animation.Animation;

/**
 * Listens to the info view's unlock slide. The unlock itself is posted by LockViewGroup, so the
 * slide's end needs no action.
 */
class SlideUnlockListener implements Animation.AnimationListener {
	final LockViewGroup group;

	SlideUnlockListener(LockViewGroup group) {
		this.group = group;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
