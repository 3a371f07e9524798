package com.evrovan.wallpaper.lock.views;

import android.view.animation.AlphaAnimation;

/**
 * Runs when the background-switch slide ends. If completed is false, the new layer at index 1 is
 * dropped and the old background fades back. If true, the new one animates out and
 * LockBkgLoadCallback finishes the switch.
 */
class LockBkgSwitchCallback implements FinishCallback {
	final FrameLayoutBkg frame;
	private final LockBkgWrapper wrapper;
	private final boolean completed;

	LockBkgSwitchCallback(FrameLayoutBkg parent,
			LockBkgWrapper wrapper, boolean completed) {
		this.frame = parent;
		this.wrapper = wrapper;
		this.completed = completed;
	}

	@Override
	public void onFinish() {
		this.wrapper.setIScrollCallBack(null);
		if (!this.completed) {
			/* drop the new background and fade the old one back in */
			this.frame.removeViewAt(1);
			// After the removal, child 0 is the old background's wrapper.
			LockBkgView view = (LockBkgView) ((LockBkgWrapper) this.frame.getChildAt(0)).getView();

			AlphaAnimation a = new AlphaAnimation(
					0.5f, 1f);
			a.setFillAfter(true);
			a.setDuration(300);
			view.startAnimation(a);

			this.frame.actionListener.onRevealLeft(false);
			this.frame.locked = false;
		} else {
			LockBkgLoadCallback lcb = new LockBkgLoadCallback(
					this, this.wrapper);
			this.wrapper.setType(1);
			this.wrapper.animateOut(lcb);
		}
	}
}
