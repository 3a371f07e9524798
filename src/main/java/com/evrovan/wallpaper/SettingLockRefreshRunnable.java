/*
 * Reopens the main screen through the activity with no extras when run.
 */
package com.evrovan.wallpaper;

class SettingLockRefreshRunnable implements Runnable{
	final SettingLockActivity activity;
	
	SettingLockRefreshRunnable(SettingLockActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		activity.openMainWithExtras(null);
	}
}
