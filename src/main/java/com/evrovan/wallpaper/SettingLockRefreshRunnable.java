package com.evrovan.wallpaper;

/**
 * Opens the main screen with no extras.
 */
class SettingLockRefreshRunnable implements Runnable{
	final SettingLockActivity activity;
	
	SettingLockRefreshRunnable(SettingLockActivity _delegate){
		activity=_delegate;
	}
	
	@Override
	public void run() {
		activity.openMainWithExtras(null);
	}
}
