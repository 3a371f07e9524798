/*
 * Turns the end of an animation into a DoneCallback, so code waiting on a background animation
 * hears onDone only once it has finished; start and repeat events do nothing.
 */
package com.evrovan.wallpaper.lock.views;

import android.view.animation.Animation;

class BkgAnimationEndListener implements Animation.AnimationListener {
	final LockBkgWrapper wrapper;
	private final DoneCallback callback;

	BkgAnimationEndListener(LockBkgWrapper wrapper,
			DoneCallback callback) {
		this.wrapper = wrapper;
		this.callback = callback;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.callback.onDone();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
