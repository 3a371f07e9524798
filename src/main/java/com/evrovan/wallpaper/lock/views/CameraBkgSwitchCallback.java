/*
 * Runs when the camera slide ends. If the slide was not carried out, the camera layer at index 1
 * is dropped, the background fades from half to full opacity and an aborted reveal is reported.
 * Otherwise the wrapper switches to type 1 and zooms in, and CameraBkgLoadCallback does the rest.
 */
package com.evrovan.wallpaper.lock.views;

import android.view.animation.AlphaAnimation;

class CameraBkgSwitchCallback implements FinishCallback {
	final FrameLayoutBkg frame;
	private final CameraBkgWrapper wrapper;
	private final boolean completed;

	CameraBkgSwitchCallback(FrameLayoutBkg parent,
			CameraBkgWrapper wrapper, boolean completed) {
		this.frame = parent;
		this.wrapper = wrapper;
		this.completed = completed;
	}

	@Override
	public void onFinish() {
		this.wrapper.setIScrollCallBack(null);
		if (!this.completed) {
			this.frame.locked = false;
			this.frame.removeViewAt(1);
			LockBkgView view = (LockBkgView) ((LockBkgWrapper) this.frame.getChildAt(0)).getView();

			AlphaAnimation a = new AlphaAnimation(
					0.5f, 1f);
			a.setFillAfter(true);
			a.setDuration(300);
			view.startAnimation(a);

			this.frame.actionListener.onRevealRight(false);
		} else {
			CameraBkgLoadCallback lcb = new CameraBkgLoadCallback(
					this);
			// frame.locked stays set on this path, and CameraBkgLoadCallback clears it after the
			// zoom.
			this.wrapper.setType(1);
			this.wrapper.zoomIntoView(lcb);
		}
	}
}
