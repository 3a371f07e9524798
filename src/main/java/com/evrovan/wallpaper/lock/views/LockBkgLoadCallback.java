package com.evrovan.wallpaper.lock.views;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;

import com.evrovan.wallpaper.lock.background.BackgroundCache;

class LockBkgLoadCallback implements DoneCallback {
	final LockBkgSwitchCallback parent;
	private final LockBkgWrapper wrapper;

	LockBkgLoadCallback(LockBkgSwitchCallback parent,
			LockBkgWrapper wrapper) {
		this.parent = parent;
		this.wrapper = wrapper;
	}

	@Override
	public void onDone() {
		// Without a bitmap, the new layer (index 1) is dropped and the old one restored. Otherwise
		// the old layer (index 0) is dropped, and the new view becomes the only child and the
		// cached view.
		if (!this.wrapper.hasBitmap()) {
			this.parent.frame.removeViewAt(1);
			LockBkgView oldView = (LockBkgView) ((LockBkgWrapper) this.parent.frame
					.getChildAt(0)).getView();

			AlphaAnimation a = new AlphaAnimation(
					0.5f, 1f);
			a.setFillAfter(true);
			a.setDuration(300);
			oldView.startAnimation(a);

			this.parent.frame.actionListener.onRevealLeft(false);
		} else {
			this.parent.frame.removeViewAt(0);
			this.parent.frame.actionListener.onRevealLeft(true);
			BackgroundCache.getInstance().setView(
					(LockBkgView) this.wrapper.getView());
		}

		// The bitmap reaches the controller in either branch, but only when it is non-null.
		Bitmap bitmap = this.wrapper.getBitmap();
		if (bitmap != null)
			this.parent.frame.controller.saveBitmap(bitmap);

		// Unlocks and reports the finished switch only after the children are settled.
		this.parent.frame.locked = false;
		this.parent.frame.controller.refresh(true);
	}
}
