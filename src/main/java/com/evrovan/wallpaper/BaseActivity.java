/*
 * Activity base class whose attach-to-window and key-down hooks only delegate to Activity and add
 * no behavior of their own.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.view.KeyEvent;

public class BaseActivity extends Activity {

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
