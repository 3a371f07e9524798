/*
 * Records a pingback, starts a ShortcutCreateThread with this activity and finishes immediately,
 * so no UI is shown. onPause finishes again, so the activity does not remain once paused.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.os.Bundle;

import com.evrovan.wallpaper.util.Logger;
import com.evrovan.wallpaper.util.Pingback;

public class OneKeyChangeWlpActivity extends Activity
{
	private static final String TAG = OneKeyChangeWlpActivity.class.getSimpleName();

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Pingback.getInstance().send(30, "");
		ShortcutCreateThread thread = new ShortcutCreateThread(this);
		thread.start();
		Logger.debug(TAG, "One key change wallpeper occur!");
		finish();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		finish();
	}
}
