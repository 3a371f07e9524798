/*
 * Robolectric tests that open the wallpaper app's full-screen picture pager from the home list and
 * check each preview action end to end against the server the AppHost rule provides. The helpers
 * read the page in front through the shared preview field, so pager(), page(), shareText() and
 * libraryFile() only work after openPreview or the hot-picture test has set it. Most action tests
 * follow one order: open the preview, double-tap into the small picture over its share panel,
 * long-press through operate to show the strips, tap one, then wait for its dialog, toast, file or
 * service. Time moves only through host.run and host.step, so every wait is either a bounded loop
 * or a fixed run.
 */
package com.evrovan.wallpaper;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrovan.wallpaper.datumgr.StateListener;
import com.evrovan.wallpaper.imagemanager.WallpaperCacheUtil;
import com.evrovan.wallpaper.imagemanager.WallpaperOrigin;
import com.evrovan.wallpaper.lock.services.LockService;
import com.evrovan.wallpaper.model.CacheLocator;
import com.evrovan.wallpaper.util.ImageFileUtils;
import com.evrovan.wallpaper.util.WallpaperPrefs;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: the full-screen preview of the wallpapers and what its buttons do. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
	/**
	 * Base addresses the tests query directly to learn what the app should show: shareText builds
	 * on API, and the hot-list count builds on LISTS.
	 */
	private static final String API = "http://api.wallpaper.example/";
	private static final String LISTS = "http://download.android.bizhi.evrovan.com/";
	@Rule
	public final AppHost host = new AppHost();
	/**
	 * Stays null until openPreview or the hot-picture test assigns it, and every pager helper
	 * dereferences it.
	 */
	private ImagePreviewActivity preview;

	/** From the start, taps the home page's second daily picture; returns once the preview shows its picture. */
	private ImagePreviewActivity openPreview() {
		MainActivity1_4 main = host.openMain();
		ListView home = (ListView) main.findViewById(R.id.container).findViewById(R.id.lv);
		// Only a row holding a date label qualifies, and the click goes to its iv1 view; row()
		// throws if no visible row has a date label.
		host.click(row(home, R.id.tv_date).findViewById(R.id.iv1));
		preview = host.runUntil(ImagePreviewActivity.class, 5000);
		// Waits at most 100 steps for the pager to exist, for the page in front to be found and
		// for its status to reach 2, the status later tests also require. Running out of steps
		// does not fail here; later asserts fail instead.
		for (int t = 0; t < 100 && (pager() == null || page() == null || page().getIv().getStatus() != 2); t++) {
			host.step();
		}
		return preview;
	}

	/** The first row on screen holding a view of that id. */
	private static View row(ListView list, int id) {
		// Scans only the child views laid out now, top to bottom, so rows scrolled off screen are
		// never found.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(id) != null) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row with " + id);
	}

	/** The text of the last toast, shown in the app's toast layout. */
	private static String toast() {
		// If the latest toast has no tv_msg view, this fails with a NullPointerException rather
		// than an assertion.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString();
	}

	private ImageViewPager pager() {
		return (ImageViewPager) preview.findViewById(R.id.vp_big_image);
	}

	/** The page in front. */
	private ImageViewGroup page() {
		// Pages are looked up by a tag equal to their position, so this returns null until the
		// page for the current item has been built.
		return (ImageViewGroup) pager().findViewWithTag(pager().getCurrentItem());
	}

	/** Swipes to the next picture. */
	private void swipe() {
		// Passing false switches pages at once without a scroll animation; the 300 ms run then
		// gives the new page time to bind and load.
		pager().setCurrentItem(pager().getCurrentItem() + 1, false);
		host.run(300);
	}

	/** A finger on the screen in front. */
	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are equal, and the event goes to whichever activity is in
		// front, which is not always the preview.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		host.current().dispatchTouchEvent(event);
		event.recycle();
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * A double tap turns the big picture into the small one over the share panel (or back); the gesture guide shown
	 * the first times is tapped away.
	 */
	private void doubleTap() {
		// Two taps 100 ms apart count as one double tap; the 1000 ms run afterwards lets the
		// switch finish and any guide appear.
		tap(160, 200);
		host.run(100);
		tap(160, 200);
		host.run(1000);
		// The gesture guide appears only on some double taps, so it is dismissed only when it is
		// in front.
		if (host.current() instanceof GuideActivity) {
			host.click(host.current().findViewById(R.id.ll));
		}
	}

	/** A long press on the small picture shows the four strips (save, set, lock, share); taps one. */
	private void operate(int strip) {
		// Holding for 1000 ms between down and up makes this a long press on the small picture.
		touch(MotionEvent.ACTION_DOWN, 160, 150);
		host.run(1000);
		touch(MotionEvent.ACTION_UP, 160, 150);
		host.run(500);
		// Checking that the strips are visible before clicking makes a missed long press fail here
		// rather than at the click.
		assertEquals(View.VISIBLE, preview.findViewById(R.id.include_image_operate).getVisibility());
		host.click(preview.findViewById(strip));
	}

	private void pressBack() {
		// Both halves of the key press are sent, the way a real key would send them.
		host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.run(500);
	}

	/** Runs until the progress dialog says that text; fails if it never does. */
	private void dialogSays(String text) {
		// Reads the latest dialog on every pass, because a new dialog can replace the earlier one.
		// Passing requires its message view, that it is showing and an exact text match, all
		// within 60 steps.
		for (int t = 0; t < 60; t++) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.message);
			if (message != null && dialog.isShowing() && text.equals(message.getText().toString())) {
				return;
			}
			host.step();
		}
		throw new AssertionError("the dialog never said " + text);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The share text the server gives the picture in front. */
	private JSONObject shareText() throws Exception {
		// Gets the share JSON for the current picture's id straight from the server; the tests
		// compare its subject and txt with what the app shows.
		return StartTest.serverJson(API + "share.php?id=" + page().getIv().getImageId());
	}

	/** Whether the server received that request after the first {@code since} requests it ever had. */
	private static boolean requested(int since, String request) {
		List<String> requests = AppHost.server().requests();
		// Starting at index since skips requests logged before the test took its snapshot.
		// startsWith ignores any trailing parameters, so callers end the prefix with "&": "id=12&"
		// matches id 12 but not id 123.
		for (String r : requests.subList(since, requests.size())) {
			if (r.startsWith(request)) {
				return true;
			}
		}
		return false;
	}

	/** The library file the app keeps for the picture in front, saved the given way. */
	private File libraryFile(WallpaperOrigin origin) {
		// The name depends on both the id and the origin, so the SET and DOWN copies of one
		// picture are different files in the same base directory.
		String name = WallpaperCacheUtil.buildFileName(page().getIv().getImageId(), origin);
		return new File(WallpaperCacheUtil.getBaseDir(), name);
	}

	@Test
	public void previewPagesTheBigPicturesShowsTheirShareTextLoadsTheNextDaysAndClosesOnASwipeDown() throws Exception {
		// Snapshot of the request count, so requested() only sees requests made during this test.
		int since = AppHost.server().requests().size();
		openPreview();
		// Index 1 because the preview opens on the second daily picture.
		assertEquals(1, pager().getCurrentItem());
		assertNotNull(page().getIv().getCurBitmap());
		assertTrue(requested(since, "/download_1.1.php?id=" + page().getIv().getImageId() + "&"));

		doubleTap();
		JSONObject text = shareText();
		// Collects every text under the bottom panel, so the checks pass wherever the subject and
		// txt are placed in it.
		List<String> panel = AppHost.texts(preview.findViewById(R.id.fl_bottom));
		assertTrue(panel.contains(text.getString("subject")));
		assertTrue(panel.contains(text.getString("txt")));
		// The second double tap goes back to the big picture so the pager can be swiped again.
		doubleTap();

		swipe();
		assertEquals(2, page().getIv().getStatus());
		int pages = pager().getAdapter().getCount();
		// Stops on the second-to-last page: with 20 pages it stops at index 18. Being there should
		// make the app request the category's next list page, and the 2000 ms run lets that load
		// finish before the count is compared.
		while (pager().getCurrentItem() < pages - 2) {
			swipe();
		}
		host.run(2000);
		assertTrue(requested(since, "/list_1.2.php?cate_id=100&p=2&"));
		assertTrue(pager().getAdapter().getCount() > pages);

		// A downward drag from y 100 to 300 closes the preview, and main must be back in front
		// within 3000 ms.
		touch(MotionEvent.ACTION_DOWN, 160, 100);
		touch(MotionEvent.ACTION_MOVE, 160, 200);
		touch(MotionEvent.ACTION_UP, 160, 300);
		host.runUntil(MainActivity1_4.class, 3000);
	}

	@Test
	public void aPictureNotYetLoadedSaysItIsLoadingAndOneThatFailedSaysSo() throws Exception {
		openPreview();
		// The current proxy port is saved so the finally block can restore it.
		String port = System.getProperty("http.proxyPort");
		// The port is bound but nothing is ever answered on it, so routing HTTP through it keeps
		// pictures that have not loaded yet stuck in loading.
		ServerSocket silent = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
		try {
			// Two swipes reach a page whose picture was not fetched before the proxy changed.
			swipe();
			swipe();
			doubleTap();
			operate(R.id.tv_set_wallpaper);
			assertEquals(preview.getString(R.string.wp_loading), toast());
			// Closing the socket makes the stalled load fail, so the second press reports a load
			// error instead of loading.
			silent.close();
			host.run(1000);
			operate(R.id.tv_set_wallpaper);
			assertEquals(preview.getString(R.string.wp_load_err), toast());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void aPreviewStartedWithoutItsTypeClosesAgain() {
		MainActivity1_4 main = host.openMain();
		// The intent carries no extras and so no type; the preview must finish and leave main in
		// front.
		main.startActivity(new Intent(main, ImagePreviewActivity.class));
		host.run(500);
		assertSame(main, host.current());
	}

	@Test
	public void aHotPictureOfTheHomePageOpensThePreviewOnTheHotList() throws Exception {
		MainActivity1_4 main = host.openMain();
		ListView rows = (ListView) main.findViewById(R.id.container).findViewById(R.id.lv);
		// Scrolls the home list so a row with hot pictures is laid out; the click then goes to the
		// first visible row that has an iv1.
		rows.setSelection(2);
		host.run(500);
		host.click(row(rows, R.id.iv1).findViewById(R.id.iv1));
		preview = host.runUntil(ImagePreviewActivity.class, 3000);
		host.run(2000);
		// Counts the wallpaper entries of category 0 as the server lists them; with 30 entries the
		// pager should hold 31.
		int hot = StartTest.serverJson(LISTS + "list_1.2.php?cate_id=0").getJSONArray("wallpaper").length();
		// The hot category's banner picture comes first.
		assertEquals(hot + 1, pager().getAdapter().getCount());
		assertEquals(2, page().getIv().getStatus());
	}

	@Test
	public void setAsWallpaperSetsThePictureAndKeepsItInTheLibrary() {
		// A mounted card and a registered media provider let the save write its file and record it
		// in the media store.
		AppHost.mountSdCard();
		Robolectric.setupContentProvider(AppHost.DeviceMediaStore.class, "media");
		openPreview();
		doubleTap();
		operate(R.id.tv_set_wallpaper);
		dialogSays(preview.getString(R.string.set_wallpaper_success));
		// The shadow WallpaperManager must have recorded a bitmap for the system wallpaper.
		assertNotNull(shadowOf(WallpaperManager.getInstance(preview)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// The library copy may be written after the success dialog, so the test runs 1000 ms
		// before checking the file.
		host.run(1000);
		assertTrue(libraryFile(WallpaperOrigin.SET).isFile());
	}

	@Test
	public void saveWritesThePictureIntoTheLibraryAndASecondSaveSaysItIsThere() {
		AppHost.mountSdCard();
		Robolectric.setupContentProvider(AppHost.DeviceMediaStore.class, "media");
		openPreview();
		doubleTap();
		operate(R.id.tv_image_download);
		dialogSays(preview.getString(R.string.download_complete));
		File saved = libraryFile(WallpaperOrigin.DOWN);
		assertTrue(saved.isFile());
		// Queries the media store by file path; exactly one row shows the save registered the file
		// once.
		Cursor known = preview.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
				MediaStore.Images.Media.DATA + "=?", new String[] {saved.getAbsolutePath()}, null);
		assertEquals(1, known.getCount());
		known.close();

		host.run(1000);
		// Saving the same picture again must report it as already in the library.
		operate(R.id.tv_image_download);
		dialogSays(preview.getString(R.string.wall_lib_exixt_wallpaer));
	}

	@Test
	public void saveWithTheSdCardSharedOrRemovedSaysSo() {
		// No card is mounted here, so the first save reports the card as not mounted.
		openPreview();
		doubleTap();
		operate(R.id.tv_image_download);
		dialogSays(preview.getString(R.string.sdcard_no_mounted));
		// Shared storage gives a different message from an unmounted card, and neither attempt may
		// leave a file behind.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_SHARED);
		host.run(1000);
		operate(R.id.tv_image_download);
		dialogSays(preview.getString(R.string.sdcard_usb_shared));
		assertFalse(libraryFile(WallpaperOrigin.DOWN).exists());
	}

	@Test
	public void lockButtonWithTheAppLockOnMakesThePictureTheLockScreensBackground() {
		// The app lock was set up and turned on before: its service runs from the start.
		WallpaperPrefs.getInstance().setLockSettingProcess(true);
		WallpaperPrefs.getInstance().setLockState(true);
		openPreview();
		// With the lock turned on in prefs, the lock service must already be running once the
		// preview is open.
		assertNotNull(host.service(LockService.class));
		doubleTap();
		operate(R.id.tv_wallpaper_preview);
		host.run(2000);
		assertEquals(preview.getString(R.string.lock_set_success), toast());
		// The lock service takes the picture the preview saved.
		File saved = new CacheLocator().getBackgroundCopyFile();
		// A non-empty copy and a background file of the same length show the copy was carried
		// over; only the lengths are compared, not the contents.
		assertTrue(saved.length() > 0);
		assertEquals(saved.length(), new CacheLocator().getBackgroundFile().length());
	}

	@Test
	public void lockButtonWithTheAppLockOffAsksAndOnlyItsOkTurnsItOn() {
		openPreview();
		// Marks the lock setup as done while leaving the lock off, so the button asks first
		// instead of opening the settings.
		WallpaperPrefs.getInstance().setLockSettingProcess(true);
		doubleTap();
		operate(R.id.tv_wallpaper_preview);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(preview.getString(R.string.lock_query_msg), text(ask, R.id.content));
		// The left button declines the offer, and no lock service may start.
		host.click(ask.findViewById(R.id.btn_left));
		host.run(1000);
		assertNull(host.service(LockService.class));

		operate(R.id.tv_wallpaper_preview);
		ask = ShadowDialog.getLatestDialog();
		assertEquals(preview.getString(R.string.lock_query_ok), text(ask, R.id.btn_right));
		// Only the right button, labelled with the OK text, starts the service and sets the
		// picture.
		host.click(ask.findViewById(R.id.btn_right));
		host.run(2000);
		assertNotNull(host.service(LockService.class));
		assertEquals(preview.getString(R.string.lock_set_success), toast());
	}

	@Test
	public void lockButtonTheFirstTimeOpensTheLockSettings() {
		openPreview();
		doubleTap();
		operate(R.id.tv_wallpaper_preview);
		host.run(2000);
		SettingLockActivity settings = host.running(SettingLockActivity.class);
		// The extra defaults to 0 when absent, so a missing extra fails this check just as a wrong
		// value does.
		assertEquals(3, settings.getIntent().getIntExtra("key_enter_type", 0));
		assertNotNull(host.service(LockService.class));
		// Even on this first-time path, the picture is written to the background copy.
		assertTrue(new CacheLocator().getBackgroundCopyFile().length() > 0);
	}

	@Test
	public void shareSendsThePictureWithItsShareTextToWeiboWechatMomentsAndTheShareSheet() throws Exception {
		AppHost.mountSdCard();
		// Signed in to Weibo before, as the app stores it; WeChat is installed.
		WallpaperPrefs.getInstance().setSinaAccessToken("token-13");
		// Expiry is stored as a string of milliseconds one hour ahead, so the stored sign-in is
		// still valid when sharing.
		WallpaperPrefs.getInstance().setSinaExpiresIn(String.valueOf(System.currentTimeMillis() + 3600000));
		// Registers a package under WeChat's package name with the shadow package manager, so the
		// app finds WeChat installed.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		openPreview();
		doubleTap();
		JSONObject text = shareText();
		// The picture drawn over its share panel.
		String picture = ImageFileUtils.getFile(preview, ImageFileUtils.buildFilePath(page().getIv().getImageId(),
				text.getString("subject"), text.getString("txt"))).getAbsolutePath();
		// Sizes of the two recording lists before sharing, so the checks below only index entries
		// this test adds.
		int posts = com.weibo.sdk.android.a.b.posts.size();
		int sent = com.tencent.mm.sdk.openapi.e.sent.size();

		share(R.id.iv_sina_weibo);
		assertEquals(posts + 1, com.weibo.sdk.android.a.b.posts.size());
		String[] post = com.weibo.sdk.android.a.b.posts.get(posts);
		assertEquals("token-13", post[0]);
		assertEquals(preview.getString(R.string.weibo_share_content, text.getString("txt")), post[1]);
		assertEquals(picture, post[2]);
		assertEquals(preview.getString(R.string.share_success), toast());

		share(R.id.iv_wechat_recommend);
		share(R.id.iv_wechat_share);
		assertEquals(sent + 2, com.tencent.mm.sdk.openapi.e.sent.size());
		// The two WeChat shares were sent in order, so the entry at sent holds scene 0 and the one
		// after it scene 1, and both carry the same picture path.
		for (int scene = 0; scene < 2; scene++) {
			com.tencent.mm.sdk.openapi.j request = com.tencent.mm.sdk.openapi.e.sent.get(sent + scene);
			assertEquals(scene, request.c_3);
			assertEquals(picture, request.b.mediaObject.imagePath);
		}

		share(R.id.iv_more);
		// The share sheet is the last intent sent outside the app.
		Intent sheet = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_SEND, sheet.getAction());
		assertEquals(Uri.fromFile(new File(picture)), sheet.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(text.getString("txt"), sheet.getStringExtra(Intent.EXTRA_TEXT));
	}

	private void share(int target) {
		// Sharing goes through the image-info strip, which opens a popup menu; the target is
		// clicked in that menu, and the 2000 ms run lets the share finish.
		operate(R.id.tv_image_info);
		host.run(500);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		host.click(menu.getContentView().findViewById(target));
		host.run(2000);
	}

	@Test
	public void wechatShareWithoutWechatSaysItIsNotInstalled() {
		// No WeChat package is installed in this test, so sharing to WeChat must report it as not
		// installed.
		AppHost.mountSdCard();
		openPreview();
		doubleTap();
		share(R.id.iv_wechat_share);
		assertEquals(preview.getString(R.string.wechat_not_install), toast());
	}

	@Test
	public void tappingTheShareTitleEditsItAndTheEditComesBackIntoThePanel() {
		openPreview();
		doubleTap();
		TextView title = (TextView) preview.findViewById(R.id.tv_title);
		android.graphics.Rect shown = new android.graphics.Rect();
		// Taps the middle of the title's visible area, dispatched through the activity the way a
		// real tap would be.
		title.getGlobalVisibleRect(shown);
		tap(shown.centerX(), shown.centerY());
		EditShareActivity edit = host.runUntil(EditShareActivity.class, 2000);
		EditText field = (EditText) edit.findViewById(R.id.et);
		// The edit screen must start with the title as it is shown now.
		assertEquals(title.getText().toString(), field.getText().toString());
		field.setText("我的标题");
		host.click(edit.findViewById(R.id.ib_ok));
		// After OK the preview comes back to the front and shows the edited title.
		host.runUntil(ImagePreviewActivity.class, 2000);
		assertEquals("我的标题", title.getText().toString());
	}

	/**
	 * The home and lock screen preview opens where the program wires it: when the lock button of a device that sets no
	 * lock screen (an Android before 4.0) hands over to the fragment's state listener. This host is Android 15, so the
	 * test hands over to that listener itself.
	 */
	@Test
	public void homeAndLockScreenPreviewShowsThePictureAndItsButtonSetsIt() throws Exception {
		openPreview();
		// The fragment is found by its tag. getDeclaredField searches only the fragment's own
		// class, so a renamed field, or one declared in a superclass, throws NoSuchFieldException.
		Object fragment = preview.getSupportFragmentManager().findFragmentByTag("TYPE_FRAMENT_DATU");
		Field listener = fragment.getClass().getDeclaredField("dataCallback");
		listener.setAccessible(true);
		((StateListener) listener.get(fragment)).onDismiss();
		WallpaperPreviewActivity overlay = host.runUntil(WallpaperPreviewActivity.class, 2000);
		// The overlay must show the same picture id as the page in front.
		assertEquals(page().getIv().getImageId(), overlay.wallpaperId);
		ImageView picture = (ImageView) overlay.findViewById(R.id.iv_wp);
		// assertSame requires the very same bitmap object the page holds, not an equal copy.
		assertSame(page().getIv().getCurBitmap(), ((BitmapDrawable) picture.getDrawable()).getBitmap());
		// A vertical swipe turns the home screen's icons into the lock screen.
		touch(MotionEvent.ACTION_DOWN, 160, 100);
		touch(MotionEvent.ACTION_UP, 160, 300);
		host.run(1000);
		assertEquals(View.VISIBLE, overlay.findViewById(R.id.layout_lock).getVisibility());
		// The bottom icon on the lock layout sets the picture as the wallpaper.
		host.click(overlay.findViewById(R.id.ib_bottom_icon));
		dialogSays(overlay.getString(R.string.set_wallpaper_success));
		assertNotNull(shadowOf(WallpaperManager.getInstance(overlay)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// Back closes the overlay and returns to the preview.
		pressBack();
		host.runUntil(ImagePreviewActivity.class, 2000);
	}
}
