/*
 * Handler for BitmapCache.load on the normal startup path: a result with what 1 selects
 * navigateAfterSplash(1), and any other value selects step 0.
 */
package com.evrovan.wallpaper;

import android.os.Handler;
import android.os.Message;

class StartupResultHandler extends Handler {
	final StartupCheckTask startup;
	
	StartupResultHandler(StartupCheckTask startup) {
		this.startup = startup;
	}
	
	@Override
	public void handleMessage(final Message msg) {
		if (msg.what == 1) {
			startup.activity.navigateAfterSplash(1);
		} else {
			startup.activity.navigateAfterSplash(0);
		}
		
	}
}
