/*
 * Static holder for one Activity reference, volatile so every thread reads the latest set value.
 */
package com.evrovan.wallpaper.datumgr;

import android.app.Activity;

/**
 * 当前的Activity
 */
public class CurrentActivity {
	private static volatile Activity current = null;

	public static Activity getCurrent() {
		return current;
	}

	public static void setCurrent(Activity activity) {
		current = activity;
	}
}
