/*
 * Handles the two buttons of the lock dialog, dismissing it and finishing the activity with a
 * result.
 */
package com.evrovan.wallpaper;

import android.content.Intent;
import android.view.View;

import com.evrovan.wallpaper.dialog.CustomDialog;
import com.evrovan.wallpaper.dialog.DialogCallback;

class LockDialogListener implements DialogCallback {


	final SettingLockActivity activity;
	
	LockDialogListener(SettingLockActivity activity, CustomDialog dialog) {
		this.activity=activity;
		this.dialog=dialog;
	}
	
	private final CustomDialog dialog;

	@Override
	public void onRightClick(View v) {
		// The right button broadcasts the LOCK action before finishing with flags (true, false).
		Intent intent = new Intent("com.evrovan.wallpaper.LOCK");
		activity.sendBroadcast(intent);
		dialog.dismiss();
		activity.finishWithResult(true,false);
	}

	@Override
	public void onLeftClick(View v) {
		// The left button skips the broadcast and finishes with (true, true).
		dialog.dismiss();
		activity.finishWithResult(true, true);
	}

}
