/*
 * Finishes a carried-out camera slide once the camera wrapper has zoomed in: it drops the camera
 * layer, fades the old background back in and reports a completed reveal.
 */
package com.evrovan.wallpaper.lock.views;

import android.view.animation.AlphaAnimation;

class CameraBkgLoadCallback implements DoneCallback {
	final CameraBkgSwitchCallback parent;

	CameraBkgLoadCallback(CameraBkgSwitchCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onDone() {
		// Index 1 holds the camera layer on top, and index 0 holds the background wrapper that
		// stays below it.
		this.parent.frame.removeViewAt(1);
		LockBkgView oldView = (LockBkgView) ((LockBkgWrapper) this.parent.frame
				.getChildAt(0)).getView();

		AlphaAnimation a = new AlphaAnimation(
				0.5f, 1f);
		a.setFillAfter(true);
		a.setDuration(300);
		oldView.startAnimation(a);

		this.parent.frame.locked = false;
		this.parent.frame.actionListener.onRevealRight(true);
	}
}
