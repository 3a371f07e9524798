/*
 * Re-enables the lock switch when a message with what 1 arrives.
 */
package com.evrovan.wallpaper;

import android.os.Handler;
import android.os.Message;

class SwitchEnableHandler extends Handler {
	final SettingLockActivity activity;

	SwitchEnableHandler(SettingLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int state = msg.what;
		// Any other what value is ignored, leaving the switch as it was.
		if (state == 1) {
			activity.lockItem.setSwicthBtnEnable(true);
		}
	}
}
