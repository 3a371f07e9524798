/*
 * Robolectric tests that drive the app from its tools panel through AppHost and check what the
 * user would see: toasts, switch states, the system wallpaper and the preferences in
 * WallpaperPrefs. Most tests click through screens with host.click and host.runUntil, then use
 * await to advance the app's clock until background work has finished. The shake tests send
 * accelerometer readings through the shadow SensorManager. The change and source tests count
 * requests that AppHost's server recorded, comparing each count with a baseline taken just before
 * the action. The @Before method gives every test an accelerometer, a mounted SD card and the
 * storage permission.
 */
package com.evrovan.wallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrovan.wallpaper.imagemanager.WallpaperCacheUtil;
import com.evrovan.wallpaper.imagemanager.WallpaperOrigin;
import com.evrovan.wallpaper.loader.ClassItem;
import com.evrovan.wallpaper.util.WallpaperPrefs;
import com.evrovan.wallpaper.wp_source.WallpaperSourceActivity;
import com.evrovan.wallpaper.wp_source.WallpaperSourceStore;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShakeAndSettingsTest {

	/**
	 * The Robolectric application that the helpers use to reach system services, resources and
	 * sent broadcasts.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Hosts the activities and the app's clock for each test; host.run advances that clock, so
	 * waits here cost no real time.
	 */
	@Rule
	public final AppHost host = new AppHost();

	/**
	 * A phone: it has an accelerometer and an SD card with room, and it granted the app the storage permission its
	 * manifest asks for when it was installed (target SDK 17), as Android reports them.
	 */
	@Before
	public void phone() {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		AppHost.mountSdCard();
	}

	/** Two jolts of the phone, as the accelerometer reports them. */
	private void shake() {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Two spikes of 30 on the z axis with a 0 between them, then 9.8 so the phone settles at
		// rest; each reading goes to every registered listener.
		for (float z : new float[] {30, 0, 30, 9.8f}) {
			shadowOf(sensors).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, z}).build());
		}
	}

	/** Runs the app until the condition holds, or fails after the given time of its clock. */
	private void await(String what, BooleanSupplier condition, long millis) {
		// The condition is checked before each 250 ms step, so the loop stops early once it holds.
		// For example, millis = 20000 allows at most 80 steps.
		for (long t = 0; t < millis && !condition.getAsBoolean(); t += 250) {
			host.run(250);
		}
		// Checked once more after the loop, so a condition that becomes true on the last step
		// still passes; otherwise the failure shows the given description.
		assertTrue(what, condition.getAsBoolean());
	}

	/** The text of the toast shown last, plain or in the app's own toast layout. */
	private static String toast() {
		// getLatestToast is null when no toast has been shown, which sends the call to the
		// plain-text branch.
		View custom = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
		return custom == null ? ShadowToast.getTextOfLatestToast()
				: ((TextView) custom.findViewById(R.id.tv_msg)).getText().toString();
	}

	private static int requests(String path) {
		int n = 0;
		for (String request : AppHost.server().requests()) {
			// A prefix match, so a query string can narrow the count. "/shake_new.php?class_id=3&"
			// needs the '&' so that class_id=31 is not counted.
			n += request.startsWith(path) ? 1 : 0;
		}
		return n;
	}

	private Bitmap wallpaper() {
		// Null until the app sets a system wallpaper, which is why tests poll it as the "wallpaper
		// set" condition.
		return shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
	}

	/** A wallpaper the user downloaded before, where and as the app keeps its downloads. */
	private void downloaded(String id) throws Exception {
		File dir = WallpaperCacheUtil.getBaseDir();
		dir.mkdirs();
		// Fetched through the test server as the 640x470 picture with this id, then stored under
		// the file name the app builds for downloads.
		try (InputStream in = new URL("http://download.pictures.example/pic/" + id + "_640x470.jpg").openStream()) {
			// Files.copy throws if the target exists, so each id can be downloaded only once per
			// test.
			Files.copy(in, new File(dir, WallpaperCacheUtil.buildFileName(id, WallpaperOrigin.DOWN)).toPath());
		}
	}

	/** The home-screen shortcut the tools panel asks the launcher to create. */
	private Intent shortcutFromToolsPanel(MainActivity1_4 main) {
		host.click(main.findViewById(R.id.rl_create_shortcut));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The newest broadcast is taken, so the click must be the last thing that sent one.
		Intent install = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals(app.getString(R.string.one_key_change_wlp), install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(OneKeyChangeWlpActivity.class.getName(), shortcut.getComponent().getClassName());
		return shortcut;
	}

	/** The user goes home and taps the shortcut there: the launcher starts its intent. */
	private void tap(Intent shortcut) {
		host.home();
		// Started from the application context rather than an activity, as a launcher would start
		// it.
		app.startActivity(shortcut);
		host.run(500);
	}

	/** Taps the shortcut and waits for the message the change shows, then for the change to accept the next tap. */
	private void change(Intent shortcut, int message) {
		tap(shortcut);
		await(app.getString(message), () -> app.getString(message).equals(toast()), 10000);
		// The toast shows before the change is ready for another tap, so the extra 4 s keeps the
		// next tap from being ignored.
		host.run(4000);
	}

	/** Sources the user chose earlier, kept where and as the source screen keeps them. */
	private static void chosen(String... classIds) {
		ArrayList<ClassItem> sources = new ArrayList<>();
		for (String id : classIds) {
			ClassItem item = new ClassItem();
			item.classId = id;
			item.className = "#" + id;
			sources.add(item);
		}
		// Persisted through the same store the source screen reads, so the app sees these ids as
		// already chosen; only classId matters to the tests.
		new WallpaperSourceStore().saveSources(sources);
	}

	private static View find(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// Searches only direct children and returns the first match; labels nested deeper are
			// not found.
			if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
				return child;
			}
		}
		throw new AssertionError("not shown: " + text);
	}


	@Test
	public void shakeSettingSwitchesShakeAndSetsItsSensitivity() {
		MainActivity1_4 main = host.openTools();
		host.click(main.findViewById(R.id.rl_shake_setting));
		SettingShakeActivity settings = host.runUntil(SettingShakeActivity.class, 2000);
		SwitchButton toggle = (SwitchButton) settings.findViewById(R.id.push_swicth);
		// Shake starts off, so the first click turns it on.
		assertFalse(toggle.isChecked());

		host.click(toggle);
		assertTrue(WallpaperPrefs.getInstance().isShake());
		assertEquals(app.getString(R.string.text_shake_toast_switch), toast());
		((SeekBar) settings.findViewById(R.id.accuracy_shake)).setProgress(60);
		// Progress 60 gives 9.0 here and progress 20 gives 3.0 in the settings test, with a
		// tolerance of 0.01.
		assertEquals(9f, WallpaperPrefs.getInstance().getShakeAccuracy(), 0.01f);

		host.click(toggle);
		assertFalse(WallpaperPrefs.getInstance().isShake());
	}

	@Test
	public void shakeOnTheHomeScreenSetsThePictureFetchedBeforeAndFetchesTheNext() {
		AppHost.onWifi();
		MainActivity1_4 main = host.openTools();
		host.click(main.findViewById(R.id.rl_shake_setting));
		host.click(host.runUntil(SettingShakeActivity.class, 2000).findViewById(R.id.push_swicth));
		host.home();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The shake listener is registered some time after going home, so the test polls for up to
		// 30 s of app time.
		await("listening on the home screen", () -> !shadowOf(sensors).getListeners().isEmpty(), 30000);

		// Baseline; the final check expects exactly two more fetches, one for each shake.
		int fetches = requests("/shake_new.php");
		shake();
		// The app's thread stores the picture's flag, then its id.
		await("next picture fetched", () -> WallpaperPrefs.getInstance().isPreSetWp()
				&& !WallpaperPrefs.getInstance().getPreSetWpWid().isEmpty(), 20000);
		// The first shake only prepares a picture, so the user sees a wait message instead of a
		// wallpaper change.
		assertEquals(app.getString(R.string.wall_loading_and_wait), toast());
		String fetched = WallpaperPrefs.getInstance().getPreSetWpWid();

		host.run(8000); // the phone reports one shake in 1.5 s at most
		shake();
		// The second shake sets the picture the first one prepared, and then fetches the next one.
		await("wallpaper set", () -> wallpaper() != null, 20000);
		assertEquals(fetched, WallpaperPrefs.getInstance().getLastShortcutOrShakeWp());
		await("next picture fetched", () -> requests("/shake_new.php") == fetches + 2, 20000);
	}

	@Test
	public void oneKeyShortcutChangesTheWallpaperToADownloadedOne() throws Exception {
		MainActivity1_4 main = host.openTools();
		Intent shortcut = shortcutFromToolsPanel(main);
		assertEquals(app.getString(R.string.one_key_change_creating), toast());
		// The only picture placed in the download directory is 1003, so it is the one the change
		// is expected to set.
		downloaded("1003");

		tap(shortcut);
		await("wallpaper set", () -> wallpaper() != null, 20000);
		assertEquals("1003", WallpaperPrefs.getInstance().getLastShortcutOrShakeWp());
	}

	@Test
	public void sourcesChosenOnTheSourceScreenPersistAndFeedTheChange() {
		AppHost.onWifi();
		MainActivity1_4 main = host.openTools();
		Intent shortcut = shortcutFromToolsPanel(main);
		host.click(main.findViewById(R.id.rl_change_wp_source));
		WallpaperSourceActivity sources = host.runUntil(WallpaperSourceActivity.class, 2000);
		ViewGroup menu = (ViewGroup) sources.findViewById(R.id.layout_menu);
		// The menu fills asynchronously, so clicks must wait until "城市" is offered.
		await("sources offered", () -> AppHost.texts(menu).contains("城市"), 10000);
		ViewGroup labels = (ViewGroup) sources.findViewById(R.id.vg_label);
		TextView count = (TextView) sources.findViewById(R.id.tv_label_seled_value);
		assertEquals("0/12", count.getText().toString());

		host.click(find(menu, "城市"));
		host.click(find(menu, "动物"));
		assertEquals("2/12", count.getText().toString());
		// Clicking a chosen label removes it; the two removal flags in preferences are set as a
		// result.
		host.click(find(labels, "动物"));
		assertEquals(Collections.singletonList("城市"), AppHost.texts(labels));
		assertTrue(WallpaperPrefs.getInstance().isDeledLabelLog());
		assertTrue(WallpaperPrefs.getInstance().isDeledLabelLogForLock());
		host.click(sources.findViewById(R.id.push_swicth));
		// The switch on this screen turns off the Wi-Fi-only rule, so the later change may fetch
		// online.
		assertFalse(WallpaperPrefs.getInstance().isChangeOnlineWpOnlyWifi());
		host.click(sources.findViewById(R.id.ib_back));

		host.click(host.runUntil(MainActivity1_4.class, 2000).findViewById(R.id.rl_change_wp_source));
		sources = host.runUntil(WallpaperSourceActivity.class, 2000);
		ViewGroup chosen = (ViewGroup) sources.findViewById(R.id.vg_label);
		// Reopening the screen shows the choice read back from storage, not the state of the
		// previous screen.
		await("choice kept", () -> AppHost.texts(chosen).equals(Collections.singletonList("城市")), 10000);

		int asked = requests("/shake_new.php?class_id=3&");
		tap(shortcut);
		// The request for class id 3 shows that "城市" feeds the change.
		await("picture of the chosen source fetched", () -> requests("/shake_new.php?class_id=3&") == asked + 1, 20000);
	}

	@Test
	public void settingsClearTheCacheSwitchPushAndLeadToTheirScreens() {
		MainActivity1_4 main = host.openTools();
		host.click(main.findViewById(R.id.rl_setting));
		WpSettingActivity settings = host.runUntil(WpSettingActivity.class, 2000);
		TextView size = (TextView) settings.findViewById(R.id.tv_size);
		await("cache size shown", () -> size.getText().length() > 0, 5000);
		File pictures = StorageUtils.getCacheDirectory(app);
		// Pictures cached while the panel loaded are what the clear button has to remove.
		assertTrue("pictures cached", pictures.list().length > 0);

		host.click(settings.findViewById(R.id.i_clear_cache));
		await("cache cleared", () -> "0MB".equals(size.getText().toString()), 20000);
		assertEquals(app.getString(R.string.clear_cache_complete), toast());
		// Only files are counted, so subdirectories left in the cache do not fail the check.
		assertEquals(0, pictures.listFiles(File::isFile).length);

		SwitchButton push = (SwitchButton) settings.findViewById(R.id.push_swicth);
		// Push is on by default, so one click turns it off.
		assertTrue(push.isChecked());
		host.click(push);
		assertFalse(WallpaperPrefs.getInstance().getPushSwicth());
		((SeekBar) settings.findViewById(R.id.accuracy_shake)).setProgress(20);
		assertEquals(3f, WallpaperPrefs.getInstance().getShakeAccuracy(), 0.01f);

		host.click(settings.findViewById(R.id.i_image_path));
		Dialog places = ShadowDialog.getLatestDialog();
		assertTrue(((ListView) places.findViewById(R.id.list_view)).getAdapter().getCount() > 0);
		places.dismiss();
		host.click(settings.findViewById(R.id.i_device_manage));
		host.runUntil(FlyDevicesManageActivity.class, 2000);
		host.back();
		// Returning with back lands on the settings screen again, which is re-fetched before the
		// next click.
		host.click(host.runUntil(WpSettingActivity.class, 2000).findViewById(R.id.i_abount));
		AboutActivity about = host.runUntil(AboutActivity.class, 2000);
		assertTrue(AppHost.texts(about.getWindow().getDecorView()).contains("v2.3.0"));
		// Tapping the about screen closes it and returns to settings.
		host.click(about.findViewById(R.id.about_layout));
		host.runUntil(WpSettingActivity.class, 2000);
	}

	@Test
	public void weiboSignsInWithTheTokenItsClientHandsBackAndSignsOut() {
		PackageInfo weibo = new PackageInfo();
		weibo.packageName = "com.sina.weibo";
		weibo.versionName = "3.2.0";
		// An installed package with this name makes the sign-in row use its client instead of
		// another path.
		shadowOf(app.getPackageManager()).installPackage(weibo);
		MainActivity1_4 main = host.openTools();
		host.click(main.findViewById(R.id.rl_setting));
		WpSettingActivity settings = host.runUntil(WpSettingActivity.class, 2000);
		View row = settings.findViewById(R.id.i_sina_account);
		TextView nick = (TextView) row.findViewById(R.id.tv_nick);

		host.click(row);
		Intent signedIn = new Intent().putExtra("access_token", "t0k3n").putExtra("expires_in", "86400")
				.putExtra("userName", "小明").putExtra("uid", "42");
		// The client's answer is delivered directly, with request code 1 and the token, expiry,
		// name and uid extras the app reads.
		settings.onActivityResult(1, Activity.RESULT_OK, signedIn);
		host.run(500);
		assertEquals(app.getString(R.string.sina_weibo_login_success), toast());
		assertEquals("t0k3n", WallpaperPrefs.getInstance().getSinaAccessToken());
		assertEquals(View.VISIBLE, nick.getVisibility());
		assertEquals("小明", nick.getText().toString());

		host.click(row);
		// While signed in, the row asks for confirmation; the positive button signs out and clears
		// the token to "".
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(500);
		assertEquals(app.getString(R.string.sina_weibo_logout), toast());
		assertEquals("", WallpaperPrefs.getInstance().getSinaAccessToken());
		assertEquals(View.GONE, nick.getVisibility());
	}

	@Test
	public void theChangeTellsWhyNoWallpaperComes() {
		MainActivity1_4 main = host.openTools();
		Intent shortcut = shortcutFromToolsPanel(main);
		// Each step changes one condition and expects its own message; the card is remounted
		// afterwards so later steps are not stopped by it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		change(shortcut, R.string.sdcard_no_mounted);
		AppHost.mountSdCard();

		chosen("3");
		change(shortcut, R.string.shortcut_or_shake_tip0);
		// Removing the active network turns the same choice of source 3 into a network error.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		change(shortcut, R.string.net_err);

		AppHost.onWifi();
		chosen("97");
		change(shortcut, R.string.shortcut_or_shake_tip1);
	}

	@Test
	public void screenOffStopsListeningForShakesAndScreenOnListensAgain() {
		MainActivity1_4 main = host.openTools();
		host.click(main.findViewById(R.id.rl_shake_setting));
		host.click(host.runUntil(SettingShakeActivity.class, 2000).findViewById(R.id.push_swicth));
		host.home();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		await("listening on the home screen", () -> !shadowOf(sensors).getListeners().isEmpty(), 30000);

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		host.run(500);
		// Turning the screen off must drop every sensor listener straight away.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		await("listening again", () -> !shadowOf(sensors).getListeners().isEmpty(), 30000);
	}

	@Test
	public void atMostTwelveSourcesAreChosen() {
		// Twelve ids fill the limit shown as "n/12".
		chosen("1", "2", "4", "11", "12", "21", "22", "31", "32", "41", "42", "100");
		MainActivity1_4 main = host.openTools();
		host.click(main.findViewById(R.id.rl_change_wp_source));
		WallpaperSourceActivity sources = host.runUntil(WallpaperSourceActivity.class, 2000);
		ViewGroup menu = (ViewGroup) sources.findViewById(R.id.layout_menu);
		await("sources offered", () -> AppHost.texts(menu).contains("城市"), 10000);

		host.click(find(menu, "城市"));
		assertEquals(app.getString(R.string.labels_are_full), toast());
		assertEquals("12/12", ((TextView) sources.findViewById(R.id.tv_label_seled_value)).getText().toString());
		// The rejected click adds nothing to storage either.
		assertEquals(12, new WallpaperSourceStore().getSelectedSources().size());
	}

	@Test
	public void withoutTheServerTheSourcesOfferedAreTheAppsOwn() throws Exception {
		// Opened before the proxy port is changed, so the tools panel still loads from the server.
		MainActivity1_4 main = host.openTools();
		String serverPort = System.getProperty("http.proxyPort");
		// The socket binds a free port and is closed at once, so connections through that port are
		// refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			host.click(main.findViewById(R.id.rl_change_wp_source));
			ViewGroup menu = (ViewGroup) host.runUntil(WallpaperSourceActivity.class, 2000).findViewById(R.id.layout_menu);
			// Without a server answer, the menu offers exactly these four entries in this order.
			await("sources offered", () -> AppHost.texts(menu).equals(Arrays.asList("风景", "动物", "城市", "植物")), 20000);
		} finally {
			// Restored in finally so later tests reach the server again.
			System.setProperty("http.proxyPort", serverPort);
		}
	}
}
