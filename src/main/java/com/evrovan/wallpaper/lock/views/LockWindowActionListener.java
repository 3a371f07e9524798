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
	public void onSwipeStart() {
		if (owner.listener != null)
			owner.listener.onSwipeStart();
	}

	@Override
	public void onSwipeEnd() {
		// Ending a swipe hides the window before the listener, if set, hears onSwipeCancel.
		owner.hide();
		if (owner.listener != null)
			owner.listener.onSwipeCancel();
	}
}
