/*
 * Robolectric tests that hand the app push messages by broadcasting the push SDK's receive action
 * with a JSON payload, then check the notifications, the screens they open, pushed web pages,
 * feedback round trips, the update offer and the welcome picture. push builds a default payload
 * for each type, and extra key/value pairs override it; pushShown snapshots the notifications
 * first and waits for a new one. Every wait goes through until, which steps the host up to a bound
 * and then asserts. Server state comes from AppHost.server(), and the tests that change it restore
 * it in a finally block.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.wallpaper.db.FeedbackItem;
import com.evrovan.wallpaper.db.ShakeWallpaperDao;
import com.evrovan.wallpaper.imagemanager.ImageManageActivity;
import com.evrovan.wallpaper.mainUiMechanism.SearchActivity;
import com.evrovan.wallpaper.mainUiMechanism.ThumbnailListActivity;
import com.evrovan.wallpaper.util.BitmapCache;
import com.evrovan.wallpaper.util.WallpaperPrefs;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 17: push binding and messages, feedback, campaign and push pages, the update check, the welcome picture. */
@RunWith(RobolectricTestRunner.class)
public class PushAndFeedbackTest {

	/**
	 * The page address used both as the pushed page and as the campaign page.
	 */
	private static final String PAGE = "http://wallpaper.example/activity/summer.html";

	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final AppHost host = new AppHost();

	/** The push SDK hands the app a message. */
	private void push(int type, String... fields) throws Exception {
		// Defaults depend on the type: push(1) gives pid "p1" and title "标题1", which the
		// notification test expects.
		JSONObject payload = new JSONObject().put("type", type).put("sound", 0).put("pid", "p" + type)
				.put("title", "标题" + type).put("ticker", "提示" + type).put("content", "内容" + type).put("info", "");
		// Fields are read as key, value pairs that overwrite the defaults; an odd number of fields
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < fields.length; i += 2) {
			payload.put(fields[i], fields[i + 1]);
		}
		app.sendBroadcast(new Intent("com.evrovan.pushservice.action.message.RECEIVE").putExtra("payload", payload.toString()));
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** The push SDK hands the app a message; returns the notification the app shows for it. */
	private Notification pushShown(int type, String... fields) throws Exception {
		// Any notification missing from this snapshot counts as new.
		List<Notification> before = notifications().getAllNotifications();
		push(type, fields);
		until(() -> notifications().getAllNotifications().stream().anyMatch(n -> !before.contains(n)));
		// Returns the first new notification; until has already asserted that one exists.
		return notifications().getAllNotifications().stream().filter(n -> !before.contains(n)).findFirst().get();
	}

	private void until(BooleanSupplier done) {
		// t grows by 50 up to 20000, so there are at most 400 steps; the final assert turns a
		// timeout into a test failure.
		for (int t = 0; t < 20000 && !done.getAsBoolean(); t += 50) {
			host.step();
		}
		assertTrue(done.getAsBoolean());
	}

	/** The back key, as the system sends it to the activity in front. */
	private void pressBack() {
		// The front activity is taken once, so both key events reach the same activity even if the
		// front changes between them.
		Activity front = host.current();
		front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.run(200);
	}

	/** Back twice on the main screen leaves the app. */
	private void leaveApp() {
		pressBack();
		pressBack();
		// After two backs no activity is left in front; the message names whatever is still there.
		assertNull(String.valueOf(host.current()), host.current());
	}

	/** A pushed web page, opened from its notification. */
	private PushWebViewActivity openPushedPage() throws Exception {
		// Sending the content intent does what tapping the notification does.
		pushShown(1, "url", PAGE).contentIntent.send();
		return host.runUntil(PushWebViewActivity.class, 5000);
	}

	private static List<String> texts(Activity activity) {
		return AppHost.texts(activity.getWindow().getDecorView());
	}

	@Test
	public void mainScreenBindsPushAndReportsTheClientIdAgainOnNetworkChange() {
		host.openMain();
		String clientId = WallpaperPrefs.getInstance().getClientId();
		// Opening main must have produced a non-empty client id.
		assertFalse(clientId.isEmpty());
		until(() -> AppHost.server().clientIds().contains(clientId));

		// Counts the reports so far, so the connectivity broadcast must add exactly one more.
		int reports = Collections.frequency(AppHost.server().clientIds(), clientId);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		until(() -> Collections.frequency(AppHost.server().clientIds(), clientId) == reports + 1);
	}

	@Test
	public void pushedPageBecomesANotificationWithItsPicturesAndItsTapOpensThePage() throws Exception {
		host.openMain();
		Notification notification = pushShown(1, "url", PAGE, "pic", "http://download.wallpaper.example/push_pic/1013");
		assertEquals("标题1", notification.extras.getString(Notification.EXTRA_TITLE));
		// Applying the RemoteViews inflates a real view, so the picture from the pic field can be
		// checked in both the small and the large layout.
		View small = notification.contentView.apply(app, new FrameLayout(app));
		assertNotNull(((BitmapDrawable) ((ImageView) small.findViewById(R.id.iv_small)).getDrawable()).getBitmap());
		View large = notification.bigContentView.apply(app, new FrameLayout(app));
		assertNotNull(((BitmapDrawable) ((ImageView) large.findViewById(R.id.iv_large)).getDrawable()).getBitmap());

		notification.contentIntent.send();
		PushWebViewActivity page = host.runUntil(PushWebViewActivity.class, 5000);
		assertEquals(PAGE, shadowOf(page.webView).getLastLoadedUrl());
	}

	@Test
	public void withPushSwitchedOffOnlyFeedbackRepliesAndPcPicturesAreShown() throws Exception {
		// The push switch is turned off through the settings screen reached from the tools page.
		host.click(host.openTools().findViewById(R.id.rl_setting));
		WpSettingActivity settings = host.runUntil(WpSettingActivity.class, 3000);
		host.click(settings.findViewById(R.id.push_swicth));
		host.back();

		push(0, "cate_id", "100", "cate_id_first", "1");
		push(2, "key", "星空");
		// Only this push waits for a notification; the count of one then means the two earlier
		// pushes left none.
		pushShown(3, "reply", "已修复", "id", "1");
		assertEquals(1, notifications().size());
		assertNotNull(notifications().getNotification("feedback", 1));
	}

	@Test
	public void tappingANotificationOpensTheScreenItsTypeNames() throws Exception {
		host.openMain();
		// Each case gives the push type, its fields and the screen a tap must open.
		Object[][] cases = {
				{ 0, new String[] { "cate_id", "100", "cate_id_first", "1" }, ThumbnailListActivity.class },
				{ 0, new String[] { "cate_id", "hot", "cate_id_first", "1" }, ThumbnailListActivity.class },
				{ 2, new String[] { "key", "星空" }, SearchActivity.class },
				{ 3, new String[] { "reply", "已修复", "id", "1" }, FeedbackActivity.class },
				{ 4, new String[] { "owp_id", "1013", "wp_fileadd_s", "", "wp_fileadd", "" }, ImageManageActivity.class } };
		for (Object[] c : cases) {
			pushShown((Integer) c[0], (String[]) c[1]).contentIntent.send();
			host.runUntil(((Class<?>) c[2]).asSubclass(Activity.class), 5000);
			// Each opened screen is finished and main awaited, so every case starts from main.
			host.current().finish();
			host.runUntil(MainActivity1_4.class, 3000);
		}
	}

	@Test
	public void swipingAwayPcPicturesRestartsTheirCount() throws Exception {
		host.openMain();
		// The title contains "number", and the shown title replaces it with the count of pictures
		// received.
		String[] pc = { "owp_id", "1013", "wp_fileadd_s", "", "wp_fileadd", "", "title", "收到number张电脑壁纸" };
		push(4, pc);
		push(4, pc);
		host.run(500);
		// Both pushes update one notification under tag fly_transfer and id 0.
		Notification shown = notifications().getNotification("fly_transfer", 0);
		assertEquals("收到2张电脑壁纸", shown.extras.getString(Notification.EXTRA_TITLE));

		// The delete intent stands in for swiping the notification away, which resets the count so
		// the next push shows 1.
		shown.deleteIntent.send();
		host.run(200);
		push(4, pc);
		host.run(500);
		assertEquals("收到1张电脑壁纸", notifications().getNotification("fly_transfer", 0).extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void feedbackIsSentStoredAndListedAndItsReplyArrivesByPush() throws Exception {
		host.click(host.openTools().findViewById(R.id.rl_feedback));
		FeedbackActivity feedback = host.runUntil(FeedbackActivity.class, 3000);
		// The random suffix picks this message out of the feedback the server stored in other
		// tests.
		String message = "换壁纸后桌面卡顿 " + UUID.randomUUID().toString().substring(0, 8);
		feedback.contentEdit.setText(message);
		host.click(feedback.findViewById(R.id.ib_send));
		until(() -> ShakeWallpaperDao.getFeedbacks(app).size() == 1);

		Map<String, String> received = null;
		// Keeps the last server entry whose message matches.
		for (Map<String, String> entry : AppHost.server().feedback()) {
			received = message.equals(entry.get("message")) ? entry : received;
		}
		assertEquals(message, ((FeedbackItem) ShakeWallpaperDao.getFeedbacks(app).get(0)).getContent());
		// The local database must hold the id the server gave the feedback.
		assertTrue(ShakeWallpaperDao.hasFeedback(app, received.get("id")));
		assertEquals(WallpaperPrefs.getInstance().getClientId(), received.get("clientid"));
		// The sent message must appear as the second text in the screen.
		assertTrue(texts(feedback).get(1).startsWith(message));
		assertEquals("", feedback.contentEdit.getText().toString());

		// A reply pushed with that id goes into the open feedback screen instead of becoming a
		// notification.
		push(3, "reply", "已收到，下个版本修复", "id", received.get("id"));
		host.run(500);
		assertTrue(texts(feedback).contains("已收到，下个版本修复"));
		assertNull(notifications().getNotification("feedback", 1));
	}

	@Test
	public void emptyFeedbackIsRefusedAndNotSent() {
		host.click(host.openTools().findViewById(R.id.rl_feedback));
		FeedbackActivity feedback = host.runUntil(FeedbackActivity.class, 3000);
		int sent = AppHost.server().feedback().size();
		// A message of only spaces counts as empty: a toast appears, and nothing is sent or
		// stored.
		feedback.contentEdit.setText("   ");
		host.click(feedback.findViewById(R.id.ib_send));
		host.run(500);
		assertEquals(app.getString(R.string.no_feedback_message),
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString());
		assertEquals(sent, AppHost.server().feedback().size());
		assertEquals(0, ShakeWallpaperDao.getFeedbacks(app).size());
	}

	@Test
	public void campaignPageOpensAtTheNextStartAndItsLinkOpensTheDailyList() throws Exception {
		// The campaign is set on the server and cleared again in finally, so later tests start
		// without it.
		AppHost.server().campaign(PAGE);
		try {
			host.openMain();
			// The campaign opens at the next start, so the test leaves the app and launches it
			// again.
			leaveApp();
			host.launch();
			PushWebViewActivity page = host.runUntil(PushWebViewActivity.class, 10000);
			assertEquals(PAGE, shadowOf(page.webView).getLastLoadedUrl());
			WebViewClient client = shadowOf(page.webView).getWebViewClient();
			// The test plays the title, full-progress and finish callbacks itself, then expects
			// the title shown, the progress bar gone and the page visible.
			shadowOf(page.webView).getWebChromeClient().onReceivedTitle(page.webView, "夏日壁纸节");
			shadowOf(page.webView).getWebChromeClient().onProgressChanged(page.webView, 100);
			client.onPageFinished(page.webView, PAGE);
			host.run(100);
			assertTrue(texts(page).contains("夏日壁纸节"));
			assertEquals(View.GONE, page.progressBar.getVisibility());
			assertEquals(View.VISIBLE, page.webView.getVisibility());

			// true means the app handled the link itself; a type 0 link opens the list with type
			// TYPE_DAILY.
			assertTrue(client.shouldOverrideUrlLoading(page.webView, "androidbizhi://?type=0&cate_id=100"));
			host.runUntil(ThumbnailListActivity.class, 10000);
			assertEquals("TYPE_DAILY", host.current().getIntent().getStringExtra("type"));
		} finally {
			AppHost.server().campaign(null);
		}
	}

	@Test
	public void pageLinksOpenTheScreensTheyName() throws Exception {
		host.openMain();
		Object[][] links = {
				{ "androidbizhi://?type=2&key=%E6%98%9F%E7%A9%BA", SearchActivity.class },
				{ "androidbizhi://?type=3", FeedbackActivity.class },
				{ "androidbizhi://?type=5&m_type=105", ImageManageActivity.class } };
		for (Object[] link : links) {
			PushWebViewActivity page = openPushedPage();
			assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, (String) link[0]));
			host.runUntil(((Class<?>) link[1]).asSubclass(Activity.class), 5000);
			// The page finishes itself after handing the link over.
			assertTrue(page.isFinishing());
			host.current().finish();
			host.runUntil(MainActivity1_4.class, 3000);
		}
		PushWebViewActivity page = openPushedPage();
		// A plain web link is not overridden, and the page stays open.
		assertFalse(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "http://wallpaper.example/more.html"));
		assertFalse(page.isFinishing());
	}

	@Test
	public void pageErrorShowsTheErrorViewWhoseRefreshReloadsThePage() throws Exception {
		host.openMain();
		PushWebViewActivity page = openPushedPage();
		WebViewClient client = shadowOf(page.webView).getWebViewClient();
		// An error followed by a finish hides the web view and shows the error view.
		client.onReceivedError(page.webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", PAGE);
		client.onPageFinished(page.webView, PAGE);
		assertEquals(View.GONE, page.webView.getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_net_err).getVisibility());

		host.step();
		host.click(page.findViewById(R.id.btn_refresh));
		// Refresh shows the wait view and the progress bar and reloads the same address; a finish
		// without an error then shows the page.
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_wait).getVisibility());
		assertEquals(View.VISIBLE, page.progressBar.getVisibility());
		assertEquals(PAGE, shadowOf(page.webView).getLastLoadedUrl());
		client.onPageFinished(page.webView, PAGE);
		assertEquals(View.VISIBLE, page.webView.getVisibility());
		assertEquals(View.GONE, page.emptyView.getVisibility());
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		AppHost.mountSdCard();
		host.openMain();
		// The server's version JSON supplies the expected dialog title, message and MD5.
		JSONObject version = StartTest.serverJson("http://download.android.bizhi.evrovan.com/version_android.php?v=2.3.0.0024");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(version.getString("title"), shadowOf(dialog).getTitle().toString());
		assertEquals(version.getString("notification"), shadowOf(dialog).getMessage().toString());

		host.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		// Waits until the app has sent any intent outside itself, which must be the installer's
		// view intent.
		until(() -> !host.outside.isEmpty());
		Intent install = host.outside.get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
		StringBuilder md5 = new StringBuilder();
		// Builds lowercase hex with two digits per byte, so byte 0x0a becomes "0a", matching the
		// server's md5 string.
		for (byte b : MessageDigest.getInstance("MD5").digest(apk)) {
			md5.append(String.format("%02x", b));
		}
		assertEquals(version.getString("md5"), md5.toString());
	}

	@Test
	public void noUpdateIsOfferedWhenTheServerHasNoNewerVersion() {
		// publish returns the version it replaced, which finally puts back.
		String latest = AppHost.server().publish("2.3.0.0024");
		try {
			// Counts the version checks before opening, so the wait below sees a new one.
			long asked = versionChecks();
			host.openMain();
			until(() -> versionChecks() > asked);
			host.run(500);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			AppHost.server().publish(latest);
		}
	}

	private static long versionChecks() {
		// Counts logged requests whose path starts with the version-check script.
		return AppHost.server().requests().stream().filter(r -> r.startsWith("/version_android.php")).count();
	}

	@Test
	public void welcomePictureFetchedAtStartShowsAtTheNextStart() throws Exception {
		host.openMain();
		File picture = new File(app.getFilesDir(), "wel0");
		until(picture::exists);
		// The fetched welcome file must be at least 2048 bytes.
		assertTrue(picture.length() >= 2048);
		leaveApp();

		// Tapping a category notification after leaving the app starts it through the welcome
		// screen, which shows the cached bitmap and then moves on to the list.
		pushShown(0, "cate_id", "100", "cate_id_first", "1").contentIntent.send();
		WelcomeActivity welcome = host.runUntil(WelcomeActivity.class, 10000);
		ImageView shown = (ImageView) welcome.findViewById(R.id.iv_welcome);
		assertNotNull(BitmapCache.getInstance().getBitmap());
		assertEquals(BitmapCache.getInstance().getBitmap(), ((BitmapDrawable) shown.getDrawable()).getBitmap());
		host.runUntil(ThumbnailListActivity.class, 10000);
	}
}
