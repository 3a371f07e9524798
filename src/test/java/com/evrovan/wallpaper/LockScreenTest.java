/*
 * Drives the app's own lock screen with Robolectric: switching it on from its settings, its
 * notification, the guide for closing the system lock, and how the lock window reacts to screen
 * off, swipes, calls, the home key, boot, the camera icon and background changes. Most tests call
 * turnLockOn and then screenOff. After that the lock is a LockContentFrameLayout that the app adds
 * to the window manager, where lockWindow finds it, with BlankActivity as the current activity.
 * Touches go straight to that window as MotionEvents. Results are read from its views, the prefs,
 * the settings provider, notifications, the background files and the server's request log.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.wallpaper.effect.LockWallpaperStorage;
import com.evrovan.wallpaper.imagemanager.WallpaperCacheUtil;
import com.evrovan.wallpaper.lock.BlankActivity;
import com.evrovan.wallpaper.lock.GuideWindowActivity;
import com.evrovan.wallpaper.lock.prefs.SettingsContract;
import com.evrovan.wallpaper.lock.services.LockService;
import com.evrovan.wallpaper.lock.views.LockContentFrameLayout;
import com.evrovan.wallpaper.lock.views.LockViewGroup;
import com.evrovan.wallpaper.model.CacheLocator;
import com.evrovan.wallpaper.util.WallpaperPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	/**
	 * Every click, wait and clock step goes through this rule, which also records the services it
	 * runs and the intents that leave the app.
	 */
	@Rule
	public final AppHost host = new AppHost();
	private final Application app = RuntimeEnvironment.getApplication();

	/** From the main screen: the tools button, then the lock row of the tools panel. */
	private SettingLockActivity openLockSettings() {
		// The tools panel's lock row opens the lock settings within a second.
		host.click(host.openTools().findViewById(R.id.rl_view_lock_setting));
		return host.runUntil(SettingLockActivity.class, 1000);
	}

	private void tapSwitch(Activity activity, int row) {
		// The switch is looked up inside the given settings row, so one helper serves every row.
		host.click(activity.findViewById(row).findViewById(R.id.item_swicth));
		// Two seconds lets the service start or stop before the caller checks.
		host.run(2000);
	}

	/** Turns the app lock on from its settings screen and taps away the guide that follows. */
	private SettingLockActivity turnLockOn() {
		SettingLockActivity settings = openLockSettings();
		tapSwitch(settings, R.id.item_lock);
		// Turning the lock on shows a guide screen first, so this must start from the off state.
		assertTrue(host.current() instanceof GuideWindowActivity);
		host.click(host.current().findViewById(R.id.root_view));
		return settings;
	}

	private void screenOff() {
		// The power manager is set to not interactive before the broadcast, so any check the app
		// makes of the power state agrees that the screen is off.
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		host.run(1000);
	}

	/** The lock's window among the windows the app added, or null. */
	private View lockWindow() {
		WindowManager manager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		// The first LockContentFrameLayout among the added windows counts as the lock.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
			if (view instanceof LockContentFrameLayout) {
				return view;
			}
		}
		return null;
	}

	/** A finger put down on the window at (x, y), moved by dx in steps, and lifted. */
	private void drag(View window, float x, float y, float dx) {
		long down = SystemClock.uptimeMillis();
		// The finger goes down at (x, y), makes ten moves of dx/10 each, 20 ms apart, and lifts at
		// x+dx after 220 ms. For dx = 100 the moves land at x+10 through x+100.
		window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 10; step++) {
			window.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE,
					x + dx * step / 10, y, 0));
		}
		window.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x + dx, y, 0));
		host.run(2000);
	}

	private void dragIcon(View window, View icon, float dx) {
		// The drag starts at the icon's centre, in the window's coordinates.
		drag(window, icon.getLeft() + icon.getWidth() / 2f, icon.getTop() + icon.getHeight() / 2f, dx);
	}

	private static byte[] read(InputStream in) throws IOException {
		try (InputStream stream = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Reads until read returns no bytes, then hands back everything read.
			for (int n; (n = stream.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}

	/** The lock state the app stored in settings.db through its LockSettingProvider. */
	private int storedLockState() {
		// Selects the lock_state row through the app's settings provider URI.
		try (Cursor row = app.getContentResolver().query(SettingsContract.CONTENT_URI, null, "key=?",
				new String[] {"lock_state"}, null)) {
			// Fails the test if the state was never stored.
			assertTrue(row.moveToFirst());
			return row.getInt(row.getColumnIndex("value"));
		}
	}

	private Notification shownNotification() {
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		// The first notification shown, or null when there is none.
		return shown.isEmpty() ? null : shown.get(0);
	}

	@Test
	public void lockSwitchStartsTheServiceAndStoresTheStateOffStopsIt() {
		SettingLockActivity settings = turnLockOn();
		// Turning the lock on starts the service, and both the prefs and the provider hold the on
		// state.
		assertNotNull(host.service(LockService.class));
		assertTrue(WallpaperPrefs.getInstance().isLockState());
		assertEquals(1, storedLockState());

		tapSwitch(settings, R.id.item_lock);
		// Turning it off stops the service and stores 0.
		assertNull(host.service(LockService.class));
		assertFalse(WallpaperPrefs.getInstance().isLockState());
		assertEquals(0, storedLockState());
	}

	@Test
	public void notificationSwitchShowsAndHidesTheForegroundNotification() {
		SettingLockActivity settings = turnLockOn();
		assertEquals("示例锁屏已启动", shownNotification().extras.getString(Notification.EXTRA_TITLE));

		// The notification switch removes the notification, and a second tap brings it back.
		tapSwitch(settings, R.id.item_stay_notibar);
		assertNull(shownNotification());
		tapSwitch(settings, R.id.item_stay_notibar);
		assertNotNull(shownNotification());
	}

	@Test
	public void closingTheSystemLockOpensItsChooserWithAGuideAndTheLastStepOffersToLock() {
		SettingLockActivity settings = turnLockOn();
		// The close-system-lock row sends the system's lock chooser out of the app and opens the
		// guide over it.
		host.click(settings.findViewById(R.id.item_close_syslock).findViewById(R.id.item_root));
		host.run(1000);
		Intent chooser = host.outside.get(host.outside.size() - 1);
		assertEquals("com.android.settings.ChooseLockGeneric", chooser.getComponent().getClassName());
		GuideWindowActivity guide = (GuideWindowActivity) host.current();
		// The guide opened for this step is expected with showtype 1.
		assertEquals(1, guide.getIntent().getIntExtra("showtype", 0));
		host.click(guide.findViewById(R.id.root_view));
		// A tap on the guide closes it.
		assertTrue(guide.isDestroyed());

		// Back from the system's screen: the step is marked done, and the closing dialog's right button locks.
		shadowOf(settings).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		host.run(500);
		// The row's state icon shows once the system screen returns.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.item_close_syslock).findViewById(R.id.item_iv_state)
				.getVisibility());
		// The prefs are expected to record 0x40 after this step.
		assertEquals(0x40, WallpaperPrefs.getInstance().getRecordMiui());
		Dialog done = ShadowDialog.getLatestDialog();
		// The dialog that ends the steps locks the screen from its right button.
		host.click(done.findViewById(R.id.btn_right));
		host.run(1000);
		assertNotNull(lockWindow());
	}

	@Test
	public void screenOffShowsTheLockWithClockAndDate() {
		turnLockOn();
		screenOff();
		View window = lockWindow();
		assertTrue(host.current() instanceof BlankActivity);
		Calendar now = Calendar.getInstance();
		// The date reads as year/month/day of today's date.
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(now.getTime()),
				((TextView) window.findViewById(R.id.tv_date)).getText().toString());
		// The clock's hour digits are the digit pictures of this hour.
		int hour = now.get(Calendar.HOUR_OF_DAY);
		// Each hour digit is a separate picture. For hour 21, the tens picture is lock_num_2 and
		// the units picture is lock_num_1.
		assertEquals(digitPicture(hour / 10), shownPicture(window, R.id.iv_hour_shiwei_0));
		assertEquals(digitPicture(hour % 10), shownPicture(window, R.id.iv_hour_gewei_0));
	}

	private int digitPicture(int digit) {
		// Resolves the drawable lock_num_<digit> by name; the result is 0 if no such drawable
		// exists.
		return app.getResources().getIdentifier("lock_num_" + digit, "drawable", app.getPackageName());
	}

	private static int shownPicture(View window, int id) {
		// The resource the view's drawable was created from.
		return shadowOf(((ImageView) window.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void swipeRightPastAQuarterUnlocksAShortSwipeSpringsBack() {
		turnLockOn();
		screenOff();
		View window = lockWindow();
		int width = window.getWidth();
		// A drag of one fifth of the width, starting an eighth of the way across, is short of a
		// quarter, so the lock stays and the info view springs back to x = 0.
		drag(window, width / 8f, window.getHeight() / 2f, width / 5f);
		assertNotNull(lockWindow());
		assertEquals(0, ((LockViewGroup) window.findViewById(R.id.lvg)).getInfoView().getLeft());

		// A drag of half the width unlocks. The window is removed, and BlankActivity is no longer
		// current.
		drag(window, width / 8f, window.getHeight() / 2f, width / 2f);
		assertNull(lockWindow());
		assertFalse(host.current() instanceof BlankActivity);
	}

	@Test
	public void bootWithTheLockOnStartsTheServiceAndLocks() {
		// The lock state is saved as on before the boot broadcast, just as it would be after an
		// earlier session.
		WallpaperPrefs.getInstance().setLockState(true);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		host.run(2000);
		assertNotNull(host.service(LockService.class));
		assertNotNull(lockWindow());
		assertTrue(host.current() instanceof BlankActivity);
	}

	private void phone(int state, String extra) {
		// The call state is set before the broadcast, so the broadcast's extra and any query the
		// app makes agree.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, extra).putExtra("incoming_number", "10086"));
		host.run(2000);
	}

	@Test
	public void aRingingCallUnlocksAndTheCallsEndLocksAgain() {
		turnLockOn();
		screenOff();
		// A ringing call removes the lock, and the call going idle brings it back.
		phone(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
		assertNull(lockWindow());
		phone(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
		assertNotNull(lockWindow());
	}

	@Test
	public void theHomeKeyWhileLockedBringsTheLockBack() {
		turnLockOn();
		screenOff();
		// The home key's close-dialogs broadcast comes first, then the home action itself.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		host.home();
		host.run(1000);
		assertTrue(host.current() instanceof BlankActivity);
		assertNotNull(lockWindow());
	}

	@Test
	public void draggingTheCameraIconOpensTheCamera() {
		// A camera activity answering IMAGE_CAPTURE in the default category gives the lock's
		// camera intent something to resolve to.
		ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
		IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
		capture.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
		turnLockOn();
		screenOff();
		View window = lockWindow();
		// The camera icon is dragged left by half the window width.
		dragIcon(window, ((LockViewGroup) window.findViewById(R.id.lvg)).getCameraImageView(), -window.getWidth() / 2f);
		assertNull(lockWindow());
		// The last intent that left the app went to that camera activity.
		assertEquals(camera, host.outside.get(host.outside.size() - 1).getComponent());
	}

	@Test
	public void theDefaultBackgroundIsTheBundledPicture() throws Exception {
		turnLockOn();
		screenOff();
		// Before any change, the background file holds exactly the bundled raw picture.
		byte[] bundled = read(app.getResources().openRawResource(R.raw.default_lock_bkg));
		assertTrue(Arrays.equals(bundled, read(new FileInputStream(new CacheLocator().getBackgroundFile()))));
		LockViewGroup lock = (LockViewGroup) lockWindow().findViewById(R.id.lvg);
		assertNotNull(lock.getCurBkgView().getBitmap());
	}

	private static boolean requested(String start) {
		// Matches any request that begins with the given path and query start.
		for (String request : AppHost.server().requests()) {
			if (request.startsWith(start)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void draggingTheSwitchIconChangesToTheNextPicture() throws Exception {
		// The SD card and Wi-Fi are needed for online pictures to be fetched and stored.
		AppHost.mountSdCard();
		AppHost.onWifi();
		turnLockOn();
		screenOff();
		View window = lockWindow();
		LockViewGroup lock = (LockViewGroup) window.findViewById(R.id.lvg);
		Bitmap first = lock.getCurBkgView().getBitmap();
		byte[] bundled = read(app.getResources().openRawResource(R.raw.default_lock_bkg));
		// Each drag shows the picture made ready before it (the first ones say it is loading) and fetches the next;
		// drags closer than 600 ms of real time count as one.
		for (int drags = 0; drags < 6 && lock.getCurBkgView().getBitmap() == first; drags++) {
			// The lock's fourth child is the icon dragged here, moved right by half the width.
			dragIcon(window, lock.getChildAt(3), window.getWidth() / 2f);
			host.run(2000);
		}
		assertNotSame(first, lock.getCurBkgView().getBitmap());
		// The requests show both the shake list and a picture download.
		assertTrue(requested("/shake_new.php?class_id=99&") && requested("/download_1.1.php?id="));
		// The background file now holds a fetched picture, no longer the bundled one.
		assertFalse(Arrays.equals(bundled, read(new FileInputStream(new CacheLocator().getBackgroundFile()))));
	}

	@Test
	public void aPictureSetFromThePreviewBecomesTheBackground() throws Exception {
		turnLockOn();
		screenOff();
		LockViewGroup lock = (LockViewGroup) lockWindow().findViewById(R.id.lvg);
		Bitmap before = lock.getCurBkgView().getBitmap();
		// What the preview's lock button leaves: the picture in the copy file, then its broadcast.
		File copy = new CacheLocator().getBackgroundCopyFile();
		try (FileOutputStream out = new FileOutputStream(copy)) {
			// A 90×120 JPEG stands in the copy file, as the preview's lock button would leave it.
			Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		app.sendBroadcast(new Intent("com.evrovan.wallpaper.lock.receiver.SAVE_LOCK_WP_COMPLETELY"));
		host.run(1000);
		// After the broadcast, the background file holds the same bytes as the copy.
		assertTrue(Arrays.equals(read(new FileInputStream(copy)),
				read(new FileInputStream(new CacheLocator().getBackgroundFile()))));
		assertNotNull(lock.getCurBkgView().getBitmap());
		assertNotSame(before, lock.getCurBkgView().getBitmap());
	}

	@Test
	public void lockSettingProvider1AnswersTheWifiOnlySettingAndTheStorePath() {
		// The lock is switched on through a boot first, so its service is running before the
		// settings are read.
		WallpaperPrefs.getInstance().setLockState(true);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		host.run(2000);
		LockWallpaperStorage storage = new LockWallpaperStorage(null);
		// Wi-Fi-only starts out on, and it follows the pref once the pref is changed.
		assertTrue(storage.isWifiOnly());
		WallpaperPrefs.getInstance().setChangeOnlineWpOnlyWifi(false);
		assertFalse(storage.isWifiOnly());
		// The store path the library uses equals the image path kept in the prefs.
		assertEquals(WallpaperPrefs.getInstance().getImagePath(), WallpaperCacheUtil.getStorePath(app));
	}
}
