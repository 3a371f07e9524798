/*
 * Reports the unlock only after the group's hide animation has ended, by calling onUnlock on the
 * group's action listener; start and repeat events do nothing.
 */
package com.evrovan.wallpaper.lock.views;

import android.view.animation.Animation;

class HideAnimationEndListener implements Animation.AnimationListener {
	final LockViewGroup group;

	HideAnimationEndListener(LockViewGroup group) {
		this.group = group;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.group.actionListener.onUnlock();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
