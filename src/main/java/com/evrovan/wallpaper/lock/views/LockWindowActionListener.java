package com.evrovan.wallpaper.lock.views;

class LockWindowActionListener implements LockActionListener {
	final LockWindow owner;

	LockWindowActionListener(LockWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onUnlock() {
		this.owner.hide();
		if (owner.listener != null)
			owner.listener.onHidden();
	}

	@Override
	public void onWallpaperSwitched() {
		if (owner.listener != null)
			owner.listener.onWallpaperSwitched();
	}

	@Override
	public void onCameraSlide() {
		// A carried-out camera slide hides the window before the listener, if set, hears onCameraSlide.
		owner.hide();
		if (owner.listener != null)
			owner.listener.onCameraSlide();
	}
}
