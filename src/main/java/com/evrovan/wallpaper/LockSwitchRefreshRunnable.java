package com.evrovan.wallpaper;

/**
 * Sets the lock switch to the service's state, posted after the thread that starts or stops the service.
 */
class LockSwitchRefreshRunnable implements Runnable {
	final SettingLockActivity activity;

	LockSwitchRefreshRunnable(SettingLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshLockSwitch();
	}
}
