/*
 * Activity driven by RunningImpl's static fields. Creating or resuming it resets lastResumeState
 * to -1. With pendingAction 1, each pause posts a BlankActivityStarter 200 ms later on the main
 * thread; with pendingAction 2, a resume finishes it. The back key is swallowed and other keys get
 * the default handling.
 */
package com.evrovan.wallpaper.lock;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.evrovan.wallpaper.util.Logger;

public class RunningImpl$BlankActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= 19) {
			// Translucent status bar from API 19, where the flag exists.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		Logger.debug("TAG", "[BlankActivity][onCreate]");
		RunningImpl.lastResumeState = -1;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.debug("TAG", "[BlankActivity][onPause]");
		if (RunningImpl.pendingAction == 1) {
			new Handler().postDelayed(new BlankActivityStarter(this), 200);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug("TAG", "[BlankActivity][onResume]");
		RunningImpl.lastResumeState = -1;
		if (RunningImpl.pendingAction == 2) {
			finish();
		}

	}

}
