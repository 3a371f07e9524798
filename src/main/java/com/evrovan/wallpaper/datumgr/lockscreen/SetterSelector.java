package com.evrovan.wallpaper.datumgr.lockscreen;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;

/**
 * This is a utility class to choose an instance of {@link WallpaperSetter}. It
 * determines which type of {@link WallpaperSetter} to use according to
 * {@link Build#BRAND}, {@link Build#ID} and {@link Build#MODEL}.
 * 
 */
public class SetterSelector {
	// CHECKSTYLE:OFF
	/**
	 * A {@link WallpaperSetter} set wallpaper by using reflection.
	 */
	public static final int TYPE_REFLECTION = 1;
	/**
	 * A {@link WallpaperSetter} set wallpaper as MIUI theme.
	 */
	public static final int TYPE_MIUI_THEME = 2;
	public static final int TYPE_LOCKSCREEN = 3;
	public static final int TYPE_LOCKSCREEN_THEMESERVICE = 4;
	public static final int TYPE_ORIGIN = 5;
	// CHECKSTYLE:ON
	/**
	 * Activity.
	 */
	private Activity activity;

	/**
	 * Constructor.
	 * 
	 * @param activity
	 *            Activity passed to the Samsung lock screen setter.
	 */
	public SetterSelector(Activity activity) {
        this.activity = activity;
    }

	/**
	 * Determine which type of {@link WallpaperSetter} this device should use.
	 * 
	 * @return one of the {@code TYPE_} constants of this class.
	 */
	public int detectStrategy() {
		// Order matters and the first match wins: Samsung, then Meizu, then MIUI signals. A
		// Samsung device without lock screen support returns TYPE_ORIGIN and is never probed for
		// MIUI.
		if ("samsung".equalsIgnoreCase(Build.BRAND)) {
			if (GalleryLockScreenSetter.isLockScreenAvailable()) {
				return TYPE_LOCKSCREEN_THEMESERVICE;
			}
			return TYPE_ORIGIN;
		} else if ("meizu".equalsIgnoreCase(Build.BRAND) || (Build.MODEL !=null && Build.MODEL.toLowerCase().contains("meizu"))) {
			return TYPE_LOCKSCREEN;
		}
		boolean isMIUI = false;
		if (Build.ID != null && "miui".equalsIgnoreCase(Build.ID)) {
			isMIUI = true;
		} else if (Build.BRAND != null && "xiaomi".equalsIgnoreCase(Build.BRAND)) {
			isMIUI = true;
		} else if (Build.MODEL != null && (Build.MODEL.toLowerCase().contains("miui") || Build.MODEL.toLowerCase().contains("xiaomi"))) {
			isMIUI = true;
		} else if (ThemeServiceSetter.isMiuiThemeAvailable()) {
			isMIUI = true;
		}
		if (isMIUI) {
			// MIUI before ICS uses reflection; from ICS on, the theme service.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				return TYPE_REFLECTION;
			} else {
				return TYPE_MIUI_THEME;
			}
		}
		return TYPE_ORIGIN;
	}

	/**
	 * Apply a wallpaper. This invokes some {@link WallpaperSetter} according to
	 * this device.
	 * 
	 * @param handler
	 *            A {@link Handler} to dispatch some results to UI thread.
	 * @param params
	 *            Some params. For example, path of resource file.
	 */
	public void applyWallpaper(Handler handler, ApplyParams params) {
		WallpaperSetter tool = null;

		// The strategy is detected again on every call, not cached.
		switch (detectStrategy()) {
		case TYPE_REFLECTION:
			tool = new ReflectiveSetter();
			break;
		case TYPE_MIUI_THEME:
			tool = new ThemeServiceSetter();
			break;
		case TYPE_LOCKSCREEN:
			tool = new LockScreenSetter();
			break;
		case TYPE_LOCKSCREEN_THEMESERVICE:
			tool = new GalleryLockScreenSetter(activity);
			break;
		// No setter for TYPE_ORIGIN, so nothing is applied and the handler gets no message.
		case TYPE_ORIGIN:
		default:
			break;
		}

		if (tool != null) {
			tool.apply(handler, params);
		}
	}
}
