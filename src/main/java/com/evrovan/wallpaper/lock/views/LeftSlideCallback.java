/*
 * Drives the camera slide. Touch down shows the camera layer at the camera view's left edge and
 * fades out the other controls, moves keep the layer lined up, and touch up passes the outcome on.
 */
package com.evrovan.wallpaper.lock.views;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * A handler that forwards slides of the camera view to the background view of
 * LockViewGroup.
 * 
 */
class LeftSlideCallback implements CameraActionListener {
	final LockViewGroup group;

	LeftSlideCallback(LockViewGroup group) {
		this.group = group;
	}

	@Override
	public void onTouchDown() {
		this.group.bkgView.showCameraWrapper(group.cameraView.getLeft());
		// Both views share one animation; fill-after keeps them at alpha 0 until
		// SlideRevealAlphaListener fades them back in.
		Animation a = new AlphaAnimation(1, 0);
		a.setDuration(200);
		a.setFillAfter(true);
		this.group.infoView.startAnimation(a);
		this.group.switchView.startAnimation(a);
	}

	@Override
	public void onTouchUp(boolean completed) {
		this.group.bkgView.dismissCamera(completed);
	}

	@Override
	public void onTouchMove() {
		group.bkgView.scrollCameraWrapper(group.cameraView.getLeft());
	}

}
