/*
 * Applies a delayed lock-screen switch on the owner's activity and then checks whether a guide
 * should appear.
 */
package com.evrovan.wallpaper;

class LockStateRunnable implements Runnable {

	final LockSwitchChangeListener owner;
	private final boolean mLockState;

	LockStateRunnable(LockSwitchChangeListener _owner,
			boolean _mLockState) {
		owner=_owner;
		mLockState=_mLockState;
	}

	@Override
	public void run() {
		owner.activity.switchLockScreen(mLockState);
		owner.activity.maybeShowGuide();
	}

}
