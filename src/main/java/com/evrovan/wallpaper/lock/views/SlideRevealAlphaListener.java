/*
 * Restores the lock controls after a slide ends by fading the info view and the control on the
 * other side back in over 200 ms. Slides that were carried out are also reported to the group's
 * action listener.
 */
package com.evrovan.wallpaper.lock.views;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class SlideRevealAlphaListener implements SlideRevealListener {
	final LockViewGroup group;

	SlideRevealAlphaListener(LockViewGroup group) {
		this.group = group;
	}

	@Override
	public void onRevealLeft(boolean completed) {
		// These are the two views that RightSlideCallback faded out on touch down, so this fade
		// undoes that one.
		Animation a = new AlphaAnimation(0f, 1f);
		a.setDuration(200);
		a.setFillAfter(true);
		this.group.infoView.startAnimation(a);
		this.group.cameraView.startAnimation(a);
		// A carried-out background switch reports onWallpaperSwitched. A carried-out camera slide reports
		// onCameraSlide, which LockWindowActionListener answers by hiding the window.
		if (completed)
			this.group.actionListener.onWallpaperSwitched();
	}

	@Override
	public void onRevealRight(boolean completed) {
		// These are the two views that LeftSlideCallback faded out on touch down.
		Animation a = new AlphaAnimation(0f, 1f);
		a.setDuration(200);
		a.setFillAfter(true);
		this.group.infoView.startAnimation(a);
		this.group.switchView.startAnimation(a);
		if (completed)
			this.group.actionListener.onCameraSlide();
	}
}
