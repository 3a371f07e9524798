/*
 * Drives the background-switch slide. Touch down shows the new layer at the switch view's right
 * edge and fades out the other controls, moves keep the layer lined up, and touch up passes the
 * outcome on.
 */
package com.evrovan.wallpaper.lock.views;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * A handler that forwards slides of the switch view to the background view of
 * LockViewGroup.
 * 
 */
class RightSlideCallback implements SwitchActionListener {
	final LockViewGroup group;

	RightSlideCallback(LockViewGroup group) {
		this.group = group;
	}

	@Override
	public void onTouchDown() {
		group.bkgView.showLockWrapper(group.switchView.getRight());
		// Both views share one animation; fill-after keeps them at alpha 0 until
		// SlideRevealAlphaListener fades them back in.
		Animation a = new AlphaAnimation(1, 0);
		a.setDuration(200);
		a.setFillAfter(true);
		this.group.infoView.startAnimation(a);
		this.group.cameraView.startAnimation(a);
	}

	@Override
	public void onTouchUp(boolean completed) {
		this.group.bkgView.dismissLock(completed);
	}

	@Override
	public void onTouchMove() {
		group.bkgView.scrollLockWrapper(group.switchView.getRight());
	}

}
