package com.evrovan.wallpaper.lockGuideViews;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Splits the screen of the lock-screen guide: a top band, the guide picture, and a bottom band for the button.
 */
public class LockGuideLayoutHelper {

	private final int screenWidth;

	private final int screenHeight;

	public LockGuideLayoutHelper(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	public int getTopHeight() {
		return screenHeight / 6;
	}

	public int getBottomHeight() {
		return screenHeight / 4;
	}

	/** The area between the two bands, where the guide picture shows. */
	Rect getViewRect() {
		return new Rect(0, getTopHeight(), screenWidth, screenHeight - getBottomHeight());
	}
}
