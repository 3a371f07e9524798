package com.evrovan.wallpaper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part for the app under Robolectric: starts the local server from stubs/server and points the
 * JVM's HTTP at it, launches the activity the manifest names as launcher, and from then on starts the activities
 * and services the app asks for, hands results back, and lets the main looper and the app's threads run. As a test's
 * rule it ends the app when the test ends.
 */
public class AppHost extends ExternalResource {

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
	private int startId;
	/** How many of Robolectric's started services the host has started. */
	private int servicesSeen;
	/** The user pressed home: the launcher is in front of the app's task. */
	private boolean atHome;
	/** The threads there were before the app of this test started (the local server's among them). */
	private final Set<Thread> threadsBefore;

	public AppHost() {
		freshInstall();
		// Each Robolectric sandbox (one per graphics mode) starts its own server: the test's HTTP goes to its own one.
		System.setProperty("http.proxyPort", String.valueOf(server().port()));
		threadsBefore = new HashSet<>(Thread.getAllStackTraces().keySet());
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(LAUNCHER);
		android.content.IntentFilter home = new android.content.IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(LAUNCHER, home);
	}

	/**
	 * Robolectric gives each test a new application but keeps the app's static singletons for the whole JVM: the
	 * preferences, the data repository, the share accounts, the lock with its window and background, the big picture's
	 * loader, the request listeners and the flags of running tasks would hand a test what the tests before it left.
	 * Dropping them makes each test a fresh install, whatever order the tests run in.
	 */
	private static void freshInstall() {
		try {
			// The circles of the lock window dropped below turn on a timer of their own, which would go on ticking.
			Field lock = com.evrovan.wallpaper.lock.views.LockWindow.class.getDeclaredField("instance");
			lock.setAccessible(true);
			if (lock.get(null) != null) {
				Field view = com.evrovan.wallpaper.lock.views.LockWindow.class.getDeclaredField("view");
				view.setAccessible(true);
				Field timer = com.evrovan.wallpaper.lock.views.CircleViewGroup.class.getDeclaredField("circleAnimator");
				timer.setAccessible(true);
				Object circles = timer.get(((com.evrovan.wallpaper.lock.views.LockViewGroup) ((View) view.get(lock.get(null)))
						.findViewById(R.id.lvg)).getCircleViewGroup());
				if (circles != null) {
					((com.evrovan.wallpaper.lock.views.AnimationTimer) circles).stop();
				}
			}
			for (Class<?> singleton : new Class<?>[] {com.evrovan.wallpaper.util.WallpaperPrefs.class,
					com.evrovan.wallpaper.model.WallpaperRepository.class, com.evrovan.wallpaper.share.ShareManager.class,
					com.evrovan.wallpaper.lock.LockController.class, com.evrovan.wallpaper.lock.views.LockWindow.class,
					com.evrovan.wallpaper.lock.background.BackgroundCache.class, com.evrovan.wallpaper.cache.ImageLoader.class}) {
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
			// The shake monitor holds the application it was made with and runs its watch threads. A watch stopped
			// before its thread began to loop loops on, so each running watch thread is stopped through its monitor.
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread.getClass().getName().equals("com.evrovan.wallpaper.DeskManager.TopActivityWatcher")) {
					Field owner = thread.getClass().getDeclaredField("monitor");
					owner.setAccessible(true);
					((com.evrovan.wallpaper.DeskManager.SensorMonitor) owner.get(thread)).stopTopActivityWatch();
				}
			}
			Field monitor = com.evrovan.wallpaper.DeskManager.SensorMonitor.class.getDeclaredField("mInstance");
			monitor.setAccessible(true);
			monitor.set(null, null);
			// The lock settings' guide flag, and the lock's top-activity watch loop, which would poll the old application.
			SettingLockActivity.lockGuideShowing = false;
			Field watching = com.evrovan.wallpaper.lock.ActivityWatcher.class.getDeclaredField("watching");
			watching.setAccessible(true);
			((java.util.concurrent.atomic.AtomicBoolean) watching.get(null)).set(false);
			// The lock's shown and paused flags, down in a new process.
			com.evrovan.wallpaper.lock.views.LockState.lockShown = false;
			com.evrovan.wallpaper.lock.views.LockState.animationPaused = false;
			com.evrovan.wallpaper.lock.views.OverlayState.showing = false;
			// The flags by which a task keeps another of its kind from starting while it runs: one of an earlier test
			// still on its way would keep this test's from starting.
			for (Class<?> task : new Class<?>[] {com.evrovan.wallpaper.imagemanager.ImageDownloadTask.class,
					com.evrovan.wallpaper.imagemanager.FileMigrationTask.class,
					com.evrovan.wallpaper.imagemanager.wpimport.ImportLoadTask.class,
					com.evrovan.wallpaper.loader.DailyListTask.class, com.evrovan.wallpaper.loader.CategoryLoader.class,
					com.evrovan.wallpaper.loader.SelectListLoader.class, com.evrovan.wallpaper.loader.WallpaperListLoader.class,
					com.evrovan.wallpaper.loader.FeedbackTask.class, com.evrovan.wallpaper.effect.ShakeDownloadTask.class,
					com.evrovan.wallpaper.lock.background.BackgroundManager.class}) {
				for (Field flag : task.getDeclaredFields()) {
					flag.setAccessible(true);
					if (!java.lang.reflect.Modifier.isStatic(flag.getModifiers())) {
						continue;
					} else if (flag.getType() == java.util.concurrent.atomic.AtomicBoolean.class) {
						((java.util.concurrent.atomic.AtomicBoolean) flag.get(null)).set(false);
					} else if (flag.getType() == boolean.class) {
						flag.setBoolean(null, false);
					} else if (Map.class.isAssignableFrom(flag.getType())) {
						((Map<?, ?>) flag.get(null)).clear();
					}
				}
			}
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

	/**
	 * The end of a test, as when the app's process ends: its screens close, its services stop, the windows it added go
	 * and its static state is dropped, so that its timers, loops and animations (a banner's turning, the lock's
	 * circles and top-activity watch) end instead of running on into the tests after it, moving their clock.
	 */
	@Override
	protected void after() {
		for (boolean top = true; !stack.isEmpty(); top = false) {
			ActivityController<? extends Activity> controller = stack.remove(stack.size() - 1);
			if (top && !atHome) {
				controller.pause().stop();
			}
			controller.destroy();
		}
		for (ServiceController<? extends Service> controller : services.values()) {
			controller.destroy();
		}
		services.clear();
		WindowManager manager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		for (View window : new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews())) {
			if (window.isAttachedToWindow()) {
				manager.removeViewImmediate(window);
			}
		}
		// First its watch loops stop, so that they start no new work; then a thread of the app still at work (a
		// download, a shake's change), which would write into the next test's install, may end; then what it wrote goes.
		// A pool thread between two of its tasks looks idle, so the app counts as done once it stays so for 100 ms.
		freshInstall();
		for (long end = System.currentTimeMillis() + 10000, idle = 0; System.currentTimeMillis() < end && idle < 5;) {
			idle = appAtWork() ? 0 : idle + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		freshInstall();
	}

	/**
	 * Whether a thread started since this test began is in the app's code: running, sleeping or waiting there. An idle
	 * pool, looper or timer thread is not.
	 */
	private boolean appAtWork() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (!threadsBefore.contains(thread.getKey())) {
				for (StackTraceElement frame : thread.getValue()) {
					if (frame.getClassName().startsWith("com.evrovan.wallpaper.")) {
						return true;
					}
				}
			}
		}
		return false;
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

	/**
	 * The device's media store, which Robolectric lacks: Android's media provider keeps images and thumbnails in
	 * SQLite and files each image under its folder (bucket), dated when it is added unless the image brings its date.
	 */
	public static class DeviceMediaStore extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, _data TEXT,"
					+ " _display_name TEXT, description TEXT, mime_type TEXT, _size INTEGER, bucket_id TEXT,"
					+ " bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER, datetaken INTEGER)");
			db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, image_id TEXT, kind INTEGER)");
			return true;
		}

		private static String table(Uri uri) {
			return uri.getPath().contains("thumbnails") ? "thumbnails" : "images";
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
			builder.setTables(table(uri));
			return builder.query(db, projection, selection, args, null, null, sortOrder);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			if (table(uri).equals("images")) {
				File folder = new File(values.getAsString(MediaStore.Images.Media.DATA)).getParentFile();
				values.put("bucket_id", String.valueOf(folder.getAbsolutePath().toLowerCase().hashCode()));
				values.put("bucket_display_name", folder.getName());
				if (!values.containsKey("date_added")) {
					values.put("date_added", System.currentTimeMillis() / 1000);
				}
			}
			return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return db.delete(table(uri), selection, args);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return db.update(table(uri), values, selection, args);
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}

	/** The local server, started once per sandbox; the JVM's HTTP goes through it as a proxy. */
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

	/** Opens the main screen and, by its tools button, the tools panel, once it has slid open. */
	public MainActivity1_4 openTools() {
		MainActivity1_4 main = openMain();
		click(main.findViewById(R.id.iv_tools));
		run(1000);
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
		drawWindows();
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

	/** Clicks a view as a user does and lets the app handle what follows; a view the user can't see can't be tapped. */
	public void click(View view) {
		if (seen(view) == 0) {
			throw new AssertionError("not seen, so not tapped: " + view);
		}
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

	/** The texts under a view that a user sees on screen, in layout order. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && seen(view) > 0) {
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

	/**
	 * The share of the view a user sees: of 8 x 8 points spread over its frame, those on screen that nothing drawn
	 * above it paints over, as a later sibling of it or of a parent, or a child of one, does with a background or a
	 * picture.
	 */
	public static float seen(View view) {
		Rect shown = new Rect();
		if (!view.isShown() || !view.getGlobalVisibleRect(shown)) {
			return 0;
		}
		List<Rect> above = new ArrayList<>();
		for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
			ViewGroup parent = (ViewGroup) child.getParent();
			for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
				painted(parent.getChildAt(i), above);
			}
		}
		int[] at = new int[2];
		view.getLocationInWindow(at);
		int points = 0;
		for (int i = 1; i < 16; i += 2) {
			for (int j = 1; j < 16; j += 2) {
				int x = at[0] + view.getWidth() * i / 16, y = at[1] + view.getHeight() * j / 16;
				boolean covered = !shown.contains(x, y);
				for (Rect r : above) {
					covered |= r.contains(x, y);
				}
				points += covered ? 0 : 1;
			}
		}
		return points / 64f;
	}

	/** Adds the frames on screen of the view and its children that paint. */
	private static void painted(View view, List<Rect> above) {
		Rect frame = new Rect();
		if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0 || !view.getGlobalVisibleRect(frame)) {
			return;
		}
		if (paints(view.getBackground()) || view instanceof ImageView && paints(((ImageView) view).getDrawable())) {
			above.add(frame);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				painted(((ViewGroup) view).getChildAt(i), above);
			}
		}
	}

	private static boolean paints(Drawable drawable) {
		Drawable current = drawable == null ? null : drawable.getCurrent();
		return current != null && current.getOpacity() != PixelFormat.TRANSPARENT;
	}
}
