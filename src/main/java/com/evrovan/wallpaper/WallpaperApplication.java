/*
 * Process-wide state for the app. Static members expose the application context, this instance, a
 * shared TaskExecutor and a lazily created ListenerHandler. Instance fields hold launch flags,
 * registered activities, pending wallpaper items, a token, a preview flag and a cached screen
 * size. onCreate publishes the context and instance, creates the UpdateManager singleton and
 * builds the ToastHandler. getInstance() and getServiceHelper() return null until onCreate has
 * run.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.effect.ToastHandler;
import com.evrovan.wallpaper.imagemanager.ListenerHandler;
import com.evrovan.wallpaper.imagemanager.MessageDispatcher;
import com.evrovan.wallpaper.imagemanager.TaskExecutor;
import com.evrovan.wallpaper.loader.UpdateManager;
import com.evrovan.wallpaper.push.ProcessReceiver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class WallpaperApplication extends Application {

	public static List sharedList = new ArrayList();

	public static Counter sharedHelper = new Counter();

	static Context appContext;

	private static WallpaperApplication instance;

	private MessageDispatcher wallpaperManager;

	private static Handler handler = new ToastMessageHandler();

	private static TaskExecutor store = new TaskExecutor();

	public static ListenerHandler imageManager;

	/**
	 * Created on the first call and reused on every later call.
	 */
	public static ListenerHandler getImageManager() {
		if (imageManager == null)
			imageManager = new ListenerHandler();
		return imageManager;
	}

	public static TaskExecutor getStore() {
		return store;
	}

	public static WallpaperApplication getInstance() {
		return instance;
	}

	public static synchronized Context getAppContext() {
		return appContext;
	}

	public static synchronized void setAppContext(Context context) {
		appContext = context;
	}

	private int counter = 0;

	private int screenWidth = 0;

	private int screenHeight = 0;

	public int launchMode = 0;

	public int launchCount = 0;

	public int launchType = 0;

	public boolean pushLaunched = false;

	public boolean linkLaunched = false;

	public int processType = ProcessReceiver.pushType;

	public FeedbackActivity activity;

	private LinkedList activities = new LinkedList();

	/**
	 * Activities registered here are finished together by finishAll.
	 */
	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	private List pendingItems = new ArrayList();

	/**
	 * Items with a null or empty id are ignored. Removal relies on WallpaperInfo's equals to find
	 * the entry.
	 */
	public void removeItem(WallpaperInfo item) {
		if (item.getId() == null || item.getId().equals(""))
			return;
		pendingItems.remove(item);
	}

	public List getPendingItems() {
		return pendingItems;
	}

	public MessageDispatcher getWallpaperManager() {
		if (wallpaperManager == null)
			wallpaperManager = new MessageDispatcher();
		return wallpaperManager;
	}

	/**
	 * Calls finish on each registered activity. Entries stay in the list afterwards unless
	 * removeActivity is called for them.
	 */
	public void finishAll() {
		Iterator iter = activities.iterator();
		while (iter.hasNext()) {
			Activity a = (Activity) iter.next();
			a.finish();
		}

	}

	private WallpaperSetHandler eventListener = new WallpaperSetHandler(this);

	private Handler uiHandler = new WallpaperMessageHandler(this);

	public Handler getUiHandler() {
		return uiHandler;
	}

	private ToastHandler serviceHelper = null;

	public ToastHandler getServiceHelper() {
		return serviceHelper;
	}

	private String token = null;

	private boolean previewShowing = false;

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return this.token;
	}

	public void setPreviewShowing(boolean previewShowing) {
		this.previewShowing = previewShowing;
	}

	/**
	 * Read from the display metrics on the first call and cached after that. A zero field means
	 * nothing has been read yet, so the metrics are queried again.
	 */
	public int getScreenWidth() {
		if (screenWidth == 0) {
			DisplayMetrics metrics = this.getResources().getDisplayMetrics();
			screenWidth = metrics.widthPixels;
			return screenWidth;
		}
		return screenWidth;
	}

	/**
	 * Same caching as getScreenWidth, but for heightPixels.
	 */
	public int getScreenHeight() {
		if (screenHeight == 0) {
			DisplayMetrics metrics = this.getResources().getDisplayMetrics();
			screenHeight = metrics.heightPixels;
			return screenHeight;
		}
		return screenHeight;
	}

	public boolean isPreviewShowing() {
		return previewShowing;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The context and instance are published first so the getters work for any code running
		// later in this method.
		WallpaperApplication.setAppContext(this.getApplicationContext());
		instance = this;

		// Called only to create the UpdateManager singleton early. The returned object is not
		// kept.
		UpdateManager.getInstance();

		if (serviceHelper == null) {
			serviceHelper = new ToastHandler(this);
		}

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

}
