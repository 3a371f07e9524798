package com.evrovan.wallpaper.lock.views;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.lock.background.BackgroundCache;
import com.evrovan.wallpaper.lock.background.BackgroundManager;
import com.evrovan.wallpaper.lock.background.BackgroundTasks;
import com.evrovan.wallpaper.lock.services.LockService;

/**
 * The singleton window for displaying content of the
 * lock screen.
 * 
 */
public class LockWindow {

	/**
	 * Defines callbacks for removing and hiding the lock.
	 */
	private LockActionListener actionListener = new LockWindowActionListener(
			this);
	/**
	 * Singleton instance variable.
	 */
	private static volatile LockWindow instance = null;
	/**
	 * The callback when lock is hidden or swiped.
	 */
	LockActionListener2 listener = null;
	/**
	 * Flipper shows the time.
	 */
	private InfoViewController flipper;
	/**
	 * Loads and refreshes the background images.
	 */
	private BackgroundTasks bkgSwitcher;
	/**
	 * Our current context.
	 */
	private Context context;
	/**
	 * This is a handle to the main lock view.
	 */
	private View view;
	/**
	 * Used for lock window manipulation.
	 */
	private WindowManager.LayoutParams localLayoutParams;
	/**
	 * Caches the windowManager.
	 */
	private WindowManager windowManager;
	/**
	 * Whether the lock view is shown.
	 */
	private boolean shown;

	/**
	 * Our singleton instance getter.
	 */
	public static LockWindow getInstance() {
		// Double-checked locking over a volatile field. The first call needs LockService's app
		// context, since construction inflates views and starts background loading.
		if (instance == null) {
			synchronized (LockWindow.class) {
				if (instance == null) {
					instance = new LockWindow(LockService.getAppContext());
				}
			}
		}
		return instance;
	}

	/**
	 * Constructor for the class. Initialize various lockscreen components
	 * and cache layout parameters.
	 * @param context
	 */
	private LockWindow(Context context) {
		this.context = context;
		setup();
	}

	/**
	 * Initialize layout parameters and background services.
	 */
	private void setup() {

		this.shown = false;

		/*
		 * The layout params are set up once and reused for every show
		 */
		this.windowManager = (WindowManager) this.context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		this.localLayoutParams = new WindowManager.LayoutParams();
		// The window fills the screen in both directions.
		this.localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		this.localLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		// TYPE_SYSTEM_ALERT draws above other apps and needs the SYSTEM_ALERT_WINDOW permission.
		this.localLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		this.localLayoutParams.format = PixelFormat.RGBA_8888;
		this.localLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		this.localLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

		/*
		 * inflate the view
		 */
		final View view = View.inflate(this.context, R.layout.lock_content, null);
		LockViewGroup vg = (LockViewGroup) view.findViewById(R.id.lvg);
		vg.initViews();
		vg.setActionListener(this.actionListener);
		this.flipper = new InfoViewController();
		this.flipper.bindViews(view);
		this.flipper.updateTime();
		setView(view);
		BackgroundCache.getInstance().initHandler();
		BackgroundCache.getInstance().setView(vg.getCurBkgView());
		this.bkgSwitcher = new BackgroundManager(this.context);
		this.bkgSwitcher.loadDefault();
	}

	private synchronized void setView(View view) {
		this.view = view;
	}

	/**
	 * Adds a listener to the Lock screen.
	 * @param listener The input listener.
	 */
	public void setListener(LockActionListener2 listener) {
		this.listener = listener;
	}

	/**
	 * Shows the lock view.
	 */
	public synchronized void show() {
		// The shown flag keeps the view from being added to the window manager twice. The
		// background is refreshed only when the cache holds no bitmap.
		if (this.view != null && !this.shown) {
			this.windowManager.addView(this.view, this.localLayoutParams);
			this.flipper.updateTime();
			if (!BackgroundCache.getInstance().hasBitmap())
				this.bkgSwitcher.refresh(false);
		}
		// LockState mirrors shown so that AnimationTask stops playing once the lock is hidden.
		this.shown = true;
		LockState.lockShown = this.shown;
	}

	/**
	 * Hides the current lock view.
	 */
	public synchronized void hide() {
		// Removing is skipped when the view is not shown, so repeated hide() calls are harmless.
		if (this.windowManager != null && this.shown) {
			this.windowManager.removeView(this.view);
		}
		this.shown = false;
		LockState.lockShown = this.shown;
	}

	/**
	 * Helper method to restart the circle animation of the slide view group.
	 */
	public void resetGroup() {
		// Relies on the view inflated in setup, which always runs in the constructor.
		LockViewGroup vg = (LockViewGroup) this.view.findViewById(R.id.lvg);
		vg.startCircleAnimation();
	}

	/**
	 * Helper method to update the time of the flipper.
	 */
	public void resetFlipper() {
		this.flipper.updateTime();
	}
}
