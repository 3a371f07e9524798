/*
 * Full-screen lock activity that stays open only if LockController reports LOCKED when it is
 * created; otherwise it finishes at once. It registers itself with the controller, shows the lock
 * dialog through a LockDialogHolder and dismisses it on destroy, and swallows back and key
 * presses. On pause, if the controller's flags are enabled, it asks the controller to schedule a
 * watcher check.
 */
package com.evrovan.wallpaper.lock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.evrovan.wallpaper.util.Logger;

public class BlankActivity extends Activity {
	private final static String TAG = BlankActivity.class.getSimpleName();

	private LockDialogHolder dialogHolder;

	@Override
	public void onAttachedToWindow() {
		// Inverts how the window's focusability interacts with the input method.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}

	/**
	 * Left empty, so the back button never leaves the lock screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() does not return from onCreate. Return at once when not locked.
		if (LockController.getInstance().getState() != LockState.LOCKED) {
			finish();
			return;
		}
		LockController.getInstance().setBlankActivity(this);
		Logger.info(TAG, "BlankActiviy onCreate.");
		if (Build.VERSION.SDK_INT >= 14) {
			// Only on these two device models is the navigation bar hidden as well.
			if (Build.MODEL.equals("M040") || Build.MODEL.equals("M351")) {
				this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}
		}
		dialogHolder = new LockDialogHolder();
		dialogHolder.showDialog(this);
	}

	@Override
	protected void onDestroy() {
		Logger.info(TAG, "BlankActivity onDestroy");
		// Still null when onCreate returned early because the state was not LOCKED.
		if (dialogHolder != null) {
			dialogHolder.dismissDialog();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Logger.info(TAG, "Menu key is pressed.");
		}
		// Consumes every key-down, so no key reaches the default handling.
		return true;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean result = true;
		int count = event.getRepeatCount();
		int keycode = event.getKeyCode();
		// A repeating menu long-press is only logged and consumed; any other long press goes
		// through the normal dispatch and returns its result.
		if (count > 0 && keycode == KeyEvent.KEYCODE_MENU) {
			Logger.info(TAG, "Menu key is long pressed.");
		} else {
			result = super.dispatchKeyEvent(event);
		}

		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.info(TAG, "BlankActivity onPause");
		if (LockController.getInstance().getFlags().isEnabled()) {
			LockController.getInstance().scheduleWatcherCheck();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.info(TAG, "BlankActivity onResume");
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

}
