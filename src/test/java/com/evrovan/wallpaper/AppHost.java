package com.evrovan.wallpaper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part for the app under Robolectric: starts the local server from stubs/server and points the
 * JVM's HTTP at it, launches the activity the manifest names as launcher, and from then on starts the activities
 * and services the app asks for, hands results back, and lets the main looper and the app's threads run.
 */
public class AppHost {

	private static Server server;

	/** The phone's home screen: the activity that answers MAIN/HOME. */
	public static final ComponentName LAUNCHER = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/** Activities started for a result, with the activity that asked and its request. */
	private final Map<Activity, Activity> requesters = new HashMap<>();
	private final Map<Activity, Intent> requests = new HashMap<>();
	/** Intents the app started that no component of the app answers (browser, system settings ...). */
	public final List<Intent> outside = new ArrayList<>();
	/** Set by a test whose job goes on while the screen is drawn: each step then does a frame's scrolling. */
	public boolean drawFrames;
	private int startId;
	/** How many of Robolectric's started services the host has started. */
	private int servicesSeen;
	/** The user pressed home: the launcher is in front of the app's task. */
	private boolean atHome;

	public AppHost() {
		freshInstall();
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(LAUNCHER);
		android.content.IntentFilter home = new android.content.IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(LAUNCHER, home);
	}

	/**
	 * Robolectric gives each test a new application but keeps the app's static singletons for the whole JVM: the
	 * preferences, the data repository, the share accounts, the lock with its window and background, and the request
	 * listeners would hand a test what the tests before it left. Dropping them makes each test a fresh install, whatever order the tests run in.
	 */
	private static void freshInstall() {
		try {
			for (Class<?> singleton : new Class<?>[] {com.evrovan.wallpaper.util.WallpaperPrefs.class,
					com.evrovan.wallpaper.model.WallpaperRepository.class, com.evrovan.wallpaper.share.ShareManager.class,
					com.evrovan.wallpaper.lock.LockController.class, com.evrovan.wallpaper.lock.views.LockWindow.class,
					com.evrovan.wallpaper.lock.background.BackgroundCache.class}) {
				Field instance = singleton.getDeclaredField("instance");
				instance.setAccessible(true);
				instance.set(null, null);
			}
			for (Field listeners : com.evrovan.wallpaper.mainUiMechanism.ImageRequestManager.class.getDeclaredFields()) {
				if (List.class.isAssignableFrom(listeners.getType())) {
					listeners.setAccessible(true);
					((List<?>) listeners.get(null)).clear();
				}
			}
			// The shake monitor holds the application it was made with and runs its watch thread.
			Field monitor = com.evrovan.wallpaper.DeskManager.SensorMonitor.class.getDeclaredField("mInstance");
			monitor.setAccessible(true);
			if (monitor.get(null) != null) {
				((com.evrovan.wallpaper.DeskManager.SensorMonitor) monitor.get(null)).stopTopActivityWatch();
			}
			monitor.set(null, null);
			// The lock settings' guide flag, and the lock's top-activity watch loop, which would poll the old application.
			SettingLockActivity.lockGuideShowing = false;
			Field watching = com.evrovan.wallpaper.lock.ActivityWatcher.class.getDeclaredField("watching");
			watching.setAccessible(true);
			((java.util.concurrent.atomic.AtomicBoolean) watching.get(null)).set(false);
			// The welcome picture's cache holds the application it was first made with, and that one's picture.
			com.evrovan.wallpaper.util.BitmapCache welcome = com.evrovan.wallpaper.util.BitmapCache.getInstance();
			for (String name : new String[] {"context", "bitmap"}) {
				Field field = welcome.getClass().getDeclaredField(name);
				field.setAccessible(true);
				field.set(welcome, name.equals("context") ? RuntimeEnvironment.getApplication() : null);
			}
			// The picture loader keeps the folders of the application it was set up with, and its count of loads.
			if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
			}
			Field loads = com.evrovan.wallpaper.image.loader.ImageLoader.class.getDeclaredField("running");
			loads.setAccessible(true);
			loads.set(com.evrovan.wallpaper.image.loader.ImageLoader.getInstance(), 0);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A device's SD card: mounted, with 2 GB free (Robolectric's is removed and full). */
	public static void mountSdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
	}

	/** The device joins a WiFi network (Robolectric's is a mobile one). */
	public static void onWifi() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The local server, started once per JVM; the JVM's HTTP goes through it as a proxy. */
	public static synchronized Server server() {
		if (server == null) {
			try {
				server = Server.start(0, new File("stubs/server/data"));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
		return server;
	}

	/** Launches the app as the launcher does: the MAIN/LAUNCHER activity of the manifest. */
	public Activity launch() {
		server();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
		if (found.isEmpty()) {
			throw new IllegalStateException("no launcher activity in the manifest");
		}
		ActivityInfo info = found.get(0).activityInfo;
		intent.setComponent(new ComponentName(info.packageName, info.name));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return open(intent);
	}

	/** Launches the app and goes on as a user does until the main screen shows, tapping past the first-start guide. */
	public MainActivity1_4 openMain() {
		launch();
		run(3000);
		if (current() instanceof LockStartGuide) {
			click(current().findViewById(R.id.iv1));
		}
		MainActivity1_4 main = runUntil(MainActivity1_4.class, 30000);
		run(2000);
		return main;
	}

	/** Lets the app run for the given time of its clock, handling what it starts on the way. */
	public void run(long millis) {
		for (long t = 0; t < millis; t += 50) {
			step();
		}
	}

	/** Runs until an activity of the class is in front, or fails after the given time. */
	public <T extends Activity> T runUntil(Class<T> cls, long millis) {
		for (long t = 0; t < millis; t += 50) {
			step();
			Activity top = current();
			if (cls.isInstance(top)) {
				return cls.cast(top);
			}
		}
		throw new AssertionError("not shown: " + cls.getSimpleName() + ", in front: " + current());
	}

	/** One slice: the app's threads get real time, the main looper 50 ms of its clock. */
	public void step() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		settle();
		if (drawFrames) {
			drawWindows();
		}
	}

	/**
	 * The display's part of a frame: Robolectric draws no window, so a view's scroll that goes on while it is drawn
	 * (a Scroller run from computeScroll) would stand still. Each view shown in a window the app added computes its
	 * scroll, parents before children, as drawing does.
	 */
	private void drawWindows() {
		WindowManager manager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		for (View window : new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews())) {
			if (window.isAttachedToWindow() && window instanceof ViewGroup) {
				computeScrolls((ViewGroup) window);
			}
		}
	}

	private static void computeScrolls(ViewGroup parent) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				child.computeScroll();
				if (child instanceof ViewGroup) {
					computeScrolls((ViewGroup) child);
				}
			}
		}
	}

	/** The activity in front, or null. */
	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** The first running activity of that class, from the bottom of the stack, or null. */
	public <T extends Activity> T running(Class<T> cls) {
		for (ActivityController<? extends Activity> controller : stack) {
			if (cls.isInstance(controller.get())) {
				return cls.cast(controller.get());
			}
		}
		return null;
	}

	/** Clicks a view as a user does and lets the app handle what follows. */
	public void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		settle();
	}

	/** Presses back on the activity in front. */
	public void back() {
		current().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		settle();
	}

	/**
	 * Presses home: the app's screen goes to the background and the launcher, the phone's home activity, is in
	 * front, until the app starts an activity again.
	 */
	public void home() {
		if (current() != null && !atHome) {
			stack.get(stack.size() - 1).pause().stop();
		}
		atHome = true;
		shadowOf(Looper.getMainLooper()).idle();
		settle();
	}

	/** The service of that class once the app has started it, else null. */
	public <T extends Service> T service(Class<T> cls) {
		ServiceController<? extends Service> controller = services.get(cls.getName());
		return controller == null ? null : cls.cast(controller.get());
	}

	/** Starts what the app asked for, finishes what it finished, until nothing is left. */
	private void settle() {
		ShadowApplication shadowApp = shadowOf(app);
		boolean moved = true;
		while (moved) {
			moved = false;
			Intent started;
			while ((started = shadowApp.getNextStartedActivity()) != null) {
				open(started);
				moved = true;
			}
			List<Intent.FilterComparison> startedServices = startedServices();
			while (servicesSeen < startedServices.size()) {
				startService(startedServices.get(servicesSeen++).getIntent());
				moved = true;
			}
			Intent stopped;
			while ((stopped = shadowApp.getNextStoppedService()) != null) {
				ServiceController<? extends Service> controller = services.remove(className(stopped));
				if (controller != null) {
					controller.destroy();
				}
				startedServices.removeAll(Collections.singleton(new Intent.FilterComparison(stopped)));
				servicesSeen = startedServices.size();
				listServices();
				moved = true;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				Activity activity = stack.get(i).get();
				if (activity.isFinishing()) {
					close(i);
					moved = true;
				}
			}
		}
		listTasks();
	}

	/** ActivityManager.getRunningTasks gives the task in front, as Android's does: the app's, else the launcher's. */
	private void listTasks() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = current() != null && !atHome ? current().getComponentName() : LAUNCHER;
		task.baseActivity = stack.isEmpty() ? task.topActivity : stack.get(0).get().getComponentName();
		task.numActivities = Math.max(1, stack.size());
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	private Activity open(Intent intent) {
		String name = className(intent);
		Class<? extends Activity> cls = appClass(name, Activity.class);
		if (cls == null) {
			outside.add(intent);
			return null;
		}
		Activity caller = current();
		ShadowActivity.IntentForResult forResult = caller == null ? null
				: shadowOf(caller).peekNextStartedActivityForResult();
		if (forResult != null && forResult.intent.filterEquals(intent)) {
			shadowOf(caller).getNextStartedActivityForResult();
		} else {
			forResult = null;
		}
		for (int i = 0; i < stack.size(); i++) {
			ActivityController<? extends Activity> existing = stack.get(i);
			if (existing.get().getClass() == cls && reuses(existing.get(), intent)) {
				while (stack.size() > i + 1) {
					ActivityController<? extends Activity> above = stack.remove(stack.size() - 1);
					above.get().finish();
					above.pause().stop().destroy();
				}
				existing.newIntent(intent);
				if (atHome) {
					existing.restart();
				}
				atHome = false;
				existing.resume();
				return existing.get();
			}
		}
		if (caller != null && !atHome) {
			stack.get(stack.size() - 1).pause();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		if (forResult != null && forResult.requestCode >= 0) {
			requesters.put(controller.get(), caller);
			requests.put(controller.get(), forResult.intent);
		}
		stack.add(controller);
		if (caller != null && !caller.isFinishing() && !atHome) {
			findController(caller).stop();
		}
		atHome = false;
		return controller.get();
	}

	/** A singleTask activity, or an intent asking for the one already running, reuses it. */
	private boolean reuses(Activity activity, Intent intent) {
		try {
			ActivityInfo info = app.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
			return info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
					|| (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void close(int index) {
		ActivityController<? extends Activity> controller = stack.remove(index);
		Activity activity = controller.get();
		boolean wasTop = index == stack.size();
		controller.pause().stop().destroy();
		Activity requester = requesters.remove(activity);
		Intent request = requests.remove(activity);
		if (requester != null && !requester.isFinishing()) {
			ShadowActivity shadow = shadowOf(activity);
			shadowOf(requester).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
		}
		if (wasTop && !stack.isEmpty()) {
			ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
			if (!below.get().isFinishing()) {
				below.restart().resume();
			}
		}
	}

	private ActivityController<? extends Activity> findController(Activity activity) {
		for (ActivityController<? extends Activity> controller : stack) {
			if (controller.get() == activity) {
				return controller;
			}
		}
		throw new IllegalStateException("not on the stack: " + activity);
	}

	private void startService(Intent intent) {
		Class<? extends Service> cls = appClass(className(intent), Service.class);
		if (cls == null) {
			outside.add(intent);
			return;
		}
		ServiceController<? extends Service> controller = services.get(cls.getName());
		if (controller == null) {
			controller = Robolectric.buildService(cls, intent);
			services.put(cls.getName(), controller);
			listServices();
			controller.create();
		}
		controller.withIntent(intent).startCommand(0, ++startId);
	}

	/** ActivityManager.getRunningServices lists the app's services that are running, as Android's does. */
	/**
	 * Robolectric's list of the services the app started. The host leaves a running service in it, so that
	 * stopService answers true for it as Android does, and takes it out once stopped.
	 */
	@SuppressWarnings("unchecked")
	private static List<Intent.FilterComparison> startedServices() {
		try {
			Field field = ShadowInstrumentation.class.getDeclaredField("startedServices");
			field.setAccessible(true);
			return (List<Intent.FilterComparison>) field.get(Shadow.extract(ShadowInstrumentation.getInstrumentation()));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private void listServices() {
		List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
		for (String name : services.keySet()) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = new ComponentName(app, name);
			running.add(info);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
	}

	private String className(Intent intent) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			if (info == null || info.activityInfo == null) {
				return null;
			}
			return info.activityInfo.name;
		}
		return component.getClassName();
	}

	private <T> Class<? extends T> appClass(String name, Class<T> base) {
		if (name == null || !name.startsWith(app.getPackageName())) {
			return null;
		}
		try {
			return Class.forName(name).asSubclass(base);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** The texts of the views on screen under a view, in layout order. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
