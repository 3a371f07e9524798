/*
 * Drives the wallpaper app under Robolectric against the local server and checks that each
 * browsing screen shows what the server sends. Every test goes through the AppHost rule to launch
 * screens, let time pass and click. Each test compares what is on screen with the server's JSON,
 * which fetch reads by sending the app's host address to the server as an HTTP proxy. Helpers
 * scroll lists as a user would, find rows and banners, and count the requests the server has
 * recorded. offline and online move the http.proxyPort system property between a refused port and
 * the server's, and tests that change server data restore it in a finally block.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.wallpaper.imagemanager.ImageManageActivity;
import com.evrovan.wallpaper.imagemanager.ImageManageListActivity;
import com.evrovan.wallpaper.mainUiMechanism.EmptyView;
import com.evrovan.wallpaper.mainUiMechanism.ErjiFragment;
import com.evrovan.wallpaper.mainUiMechanism.FragmentContainer;
import com.evrovan.wallpaper.mainUiMechanism.HeaderViewPager;
import com.evrovan.wallpaper.mainUiMechanism.PullDownListView;
import com.evrovan.wallpaper.mainUiMechanism.RecommendsMoreActivity;
import com.evrovan.wallpaper.mainUiMechanism.SearchActivity;
import com.evrovan.wallpaper.mainUiMechanism.ShowType;
import com.evrovan.wallpaper.mainUiMechanism.ThumbnailListActivity;
import com.evrovan.wallpaper.mainUiMechanism.ThumbnailListView;
import com.evrovan.wallpaper.push.PushMessage;
import com.evrovan.wallpaper.qrcode.CaptureActivity;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.PreviewType;
import com.evrovan.wallpaper.util.WallpaperPrefs;
import com.evrovan.wallpaper.wp_source.WallpaperSourceActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {
	/**
	 * The host the app asks for; fetch prefixes every path with it and sends the request to the
	 * local server through a proxy.
	 */
	private static final String HOST = "http://download.android.bizhi.evrovan.com/";
	/**
	 * As a JUnit rule, the host is set up around each test, and every helper below reaches the app
	 * through it.
	 */
	@Rule
	public final AppHost host = new AppHost();

	/** The texts of a list's rows, scrolling down through them as a user does. */
	List<String> rowTexts(ListView list) {
		// The list only lays out the rows in sight, so each position is selected and a step is run
		// to lay it out before its texts are read. Rows in sight at several positions are
		// collected more than once, so callers only test membership.
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			list.setSelection(i);
			host.step();
			texts.addAll(AppHost.texts(list));
		}
		// The list is put back at its top, so later lookups by on-screen child start from the
		// first rows.
		list.setSelection(0);
		host.step();
		return texts;
	}

	/** The first row on screen holding a view of that id. */
	static View row(ListView list, int id) {
		// Only the children laid out now are searched, and nothing is scrolled, so the row must
		// already be in sight.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(id) != null) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row with " + id);
	}

	/** The row showing that text, scrolling down to it as a user does. */
	View rowWith(ListView list, String text) {
		// Selects each position in turn and searches the rows then on screen, so a row far down is
		// found once scrolling reaches it. Scrolling to a footer text such as the load-complete
		// one also makes the list ask for its later pages.
		for (int i = 0; i < list.getCount(); i++) {
			list.setSelection(i);
			host.step();
			for (int c = 0; c < list.getChildCount(); c++) {
				if (AppHost.texts(list.getChildAt(c)).contains(text)) {
					return list.getChildAt(c);
				}
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/**
	 * Collects the view and all its descendants depth first, with the view itself first, so a
	 * caller can search a whole subtree for a view without knowing its id.
	 */
	static List<View> allViews(View view) {
		List<View> views = new ArrayList<>();
		views.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				views.addAll(allViews(((ViewGroup) view).getChildAt(i)));
			}
		}
		return views;
	}

	/** The text of the toast the app shows last in its own toast layout. */
	static String toast() {
		// Works only when the latest toast carries the app's own layout with tv_msg; for a plain
		// text toast, the tests use ShadowToast.getTextOfLatestToast.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString();
	}

	static int requests(String path) {
		int n = 0;
		// Counts the recorded requests that begin with the path, so one with a query string after
		// the path also counts; for example "/index.php" matches a request for the home page with
		// any query.
		for (String r : AppHost.server().requests()) {
			n += r.startsWith(path) ? 1 : 0;
		}
		return n;
	}

	/** What the server answers on a path, as the app reads it (asked straight, whatever the phone's way to it). */
	static String fetch(String path) throws Exception {
		// The server is reached as an HTTP proxy at its own port, so the absolute host address in
		// the request is sent to it whatever the http.proxyPort property says at the time.
		java.net.Proxy server = new java.net.Proxy(java.net.Proxy.Type.HTTP,
				new java.net.InetSocketAddress("127.0.0.1", AppHost.server().port()));
		try (java.io.InputStream in = new java.net.URL(HOST + path).openConnection(server).getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** The view shows the picture at that address, whose size the address names (the placeholders are smaller). */
	static void assertShows(String url, ImageView view) {
		// Takes the width and height from the address's end; an address ending in _720x1280.jpg
		// must show a bitmap of 720 by 1280, which a smaller placeholder would fail.
		java.util.regex.Matcher size = java.util.regex.Pattern.compile("_(\\d+)x(\\d+)\\.jpg$").matcher(url);
		assertTrue(url, size.find());
		android.graphics.Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(url, size.group(1) + "x" + size.group(2), shown.getWidth() + "x" + shown.getHeight());
	}

	/**
	 * The home page JSON, holding the banner, recommend and recommend_more blocks that the home
	 * tests compare against.
	 */
	static JSONObject home() throws Exception {
		return new JSONObject(fetch("index.php"));
	}

	static View page(Activity main) {
		// The main activity's container, which holds the home page, the tools panel and the
		// category panel.
		return main.findViewById(R.id.container);
	}

	void pressBack() {
		// Sends the back key down and up straight to the activity in front, then runs one step so
		// that whatever back does there takes effect.
		host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.step();
	}

	void leaveApp() {
		// Two presses leave from the home page: the first shows the press-again toast and the
		// second closes the app, as the tools test shows. A caller must already be on the main
		// screen's middle view.
		pressBack();
		pressBack();
		assertNull(host.current());
	}

	/** Presses back until the main screen is in front again. */
	void backToMain() {
		// At most five tries, each a back and half a second of running, so a screen that never
		// returns to main fails at the assertion instead of looping.
		for (int i = 0; i < 5 && !(host.current() instanceof MainActivity1_4); i++) {
			host.back();
			host.run(500);
		}
		assertTrue(String.valueOf(host.current()), host.current() instanceof MainActivity1_4);
	}

	/** A finger pulls the list down from its top by half the screen and lets go; returns the message the page shows. */
	String pullDown(View list, TextView message) {
		// Every event shares one down time; each move's event time is its y offset after it. The
		// finger goes down at y 100, moves in steps of 20 from 110 to 590 and lifts at 600.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 110; y <= 600; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
		// Steps at most 60 times until the result message shows, then reads its text before it
		// hides.
		for (int i = 0; i < 60 && message.getVisibility() != View.VISIBLE; i++) {
			host.step();
		}
		String shown = message.getText().toString();
		// After two and a half seconds the message must have hidden again, so a message left
		// showing fails the pull.
		host.run(2500);
		assertEquals(View.GONE, message.getVisibility());
		return shown;
	}

	@Test
	public void laterStartsShowTheShareGuideThenTheWelcomePictureTheServerSent() {
		host.openMain();
		leaveApp();

		// On this second start, the share guide opens instead of the main screen, and tapping its
		// layout goes on to main.
		host.launch();
		host.runUntil(LeShareGuide.class, 3000);
		host.click(host.current().findViewById(R.id.rl));
		host.runUntil(MainActivity1_4.class, 1000);
		leaveApp();

		// Once three previews have shown the share guide it is no longer offered.
		for (int i = 0; i < 3; i++) {
			// The guide count is raised three times straight in the preferences, so the next start
			// no longer offers the guide.
			WallpaperPrefs.getInstance().incrementGuideCount();
		}
		host.launch();
		WelcomeActivity welcome = host.runUntil(WelcomeActivity.class, 3000);
		// The picture the start-up service fetched from welcome_1.1, cut to the screen's shape.
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) welcome.findViewById(R.id.iv_welcome)).getDrawable();
		assertEquals(welcome.getResources().getDisplayMetrics().widthPixels, shown.getBitmap().getWidth());
		assertEquals(welcome.getResources().getDisplayMetrics().heightPixels, shown.getBitmap().getHeight());
		// A longer wait than the other steps, for the welcome screen to hand over to main.
		host.runUntil(MainActivity1_4.class, 10000);
	}

	@Test
	public void homePageShowsTheServersBannerDailyHotAndRecommendationsAndReusesThemWhileTheDateStands() throws Exception {
		MainActivity1_4 main = host.openMain();
		JSONObject home = home();
		HeaderViewPager banner = (HeaderViewPager) page(main).findViewById(R.id.vp);
		// The banners between a copy of the last and one of the first, so that paging loops.
		assertEquals(home.getJSONObject("banner").getJSONArray("item").length() + 2, banner.getAdapter().getCount());
		ListView rows = (ListView) page(main).findViewById(R.id.lv);
		List<String> texts = rowTexts(rows);
		JSONArray recommend = home.getJSONArray("recommend");
		for (int i = 0; i < recommend.length(); i++) {
			assertTrue(texts.contains(recommend.getJSONObject(i).getString("name")));
			assertTrue(texts.contains(recommend.getJSONObject(i).getString("count") + "P"));
		}
		// The banner turns by itself every five seconds.
		int shown = banner.getCurrentItem();
		for (long end = System.currentTimeMillis() + 7000; banner.getCurrentItem() == shown && System.currentTimeMillis() < end; ) {
			host.step();
		}
		assertEquals(shown + 1, banner.getCurrentItem());
		// A swipe back past the first banner lands on the last.
		banner.setCurrentItem(0);
		host.step();
		assertEquals(banner.getAdapter().getCount() - 2, banner.getCurrentItem());
		// A daily picture opens the preview at its place.
		host.click(row(rows, R.id.tv_date).findViewById(R.id.iv1));
		Activity preview = host.runUntil(ImagePreviewActivity.class, 3000);
		assertEquals(PreviewType.MY_DIALY_MAINPAGE, preview.getIntent().getSerializableExtra("type"));
		assertEquals(1, preview.getIntent().getIntExtra("index", -1));

		host.back();
		host.runUntil(MainActivity1_4.class, 3000);
		// The request counts are taken before the restart so the restart's own requests can be
		// told apart.
		int pages = requests("/index.php");
		int dates = requests("/index_date.php");
		leaveApp();
		main = host.openMain();
		// The restart asks index_date.php once more but not index.php, so the home page is rebuilt
		// from what the app kept while the date is unchanged.
		assertEquals(dates + 1, requests("/index_date.php"));
		assertEquals(pages, requests("/index.php"));
		banner = (HeaderViewPager) page(main).findViewById(R.id.vp);
		assertEquals(home.getJSONObject("banner").getJSONArray("item").length() + 2, banner.getAdapter().getCount());
		// A new wallpaper moves the date: the next start loads the home page anew.
		String added = AppHost.server().publishWallpaper("12");
		try {
			leaveApp();
			host.openMain();
			assertEquals(pages + 1, requests("/index.php"));
		} finally {
			AppHost.server().withdrawWallpaper(added);
		}
	}

	/** The phone loses its way to the server (its requests are refused) until {@link #online()}. */
	static void offline() throws Exception {
		// The server is called first so that it is running before the property is overwritten.
		// ServerSocket(0) binds a free port, and closing it leaves that port with no listener, so
		// the app's proxied requests are refused there.
		AppHost.server();
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
	}

	static void online() {
		// Points the proxy back at the server, undoing offline; tests call it in finally so a
		// failure leaves no later test offline.
		System.setProperty("http.proxyPort", String.valueOf(AppHost.server().port()));
	}

	/** The list's net error view shows; a tap on its retry button, with the server back, loads the list's rows. */
	void assertRetryLoads(ListView list, int rows) {
		// The list must show its empty view with the net error text before the retry button is
		// tapped.
		EmptyView empty = (EmptyView) list.getEmptyView();
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertTrue(AppHost.texts(empty).contains(empty.getContext().getString(R.string.mainui_net_err)));
		// The server is reachable again before the tap, so the retry's requests succeed.
		online();
		host.click(empty.findViewById(R.id.btn_refresh));
		host.run(3000);
		assertEquals(View.GONE, empty.getVisibility());
		// Header and footer views are left out, so only the content rows are counted against the
		// expected number.
		assertEquals(rows, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void homePageShowsTheNetErrorViewWhenTheServerIsOutOfReachAndRetryLoadsIt() throws Exception {
		// The daily and hot blocks, then the recommendations: one alone, then two side by side, by turns.
		int recommend = home().getJSONArray("recommend").length();
		MainActivity1_4 main;
		try {
			offline();
			main = host.openMain();
			assertRetryLoads((ListView) page(main).findViewById(R.id.lv), 2 + recommend / 3 * 2 + (recommend % 3 + 1) / 2);
		} finally {
			online();
		}
		// After the retry the banner has loaded too: the server's banners plus the two looping
		// copies.
		assertEquals(home().getJSONObject("banner").getJSONArray("item").length() + 2,
				((HeaderViewPager) page(main).findViewById(R.id.vp)).getAdapter().getCount());
	}

	@Test
	public void listsShowTheNetErrorViewWhenTheServerIsOutOfReachAndRetryLoadsThem() throws Exception {
		MainActivity1_4 main = host.openMain();
		ListView home = (ListView) page(main).findViewById(R.id.lv);
		try {
			offline();
			// Each list is opened with the phone offline, so its first load fails and the error
			// view shows.
			host.click(rowWith(home, main.getString(R.string.mainui_daily)).findViewById(R.id.rl));
			ThumbnailListView daily = (ThumbnailListView) host.runUntil(ThumbnailListActivity.class, 3000).findViewById(R.id.thumbnail_lv);
			host.run(1000);
			// Day rows less one, since the first day's picture heads the list instead of a row.
			assertRetryLoads(daily, dailyRows(1) - 1);
			backToMain();

			offline();
			host.click(rowWith(home, main.getString(R.string.mainui_hot)).findViewById(R.id.rl));
			ThumbnailListView hot = (ThumbnailListView) host.runUntil(ThumbnailListActivity.class, 3000).findViewById(R.id.thumbnail_lv);
			host.run(1000);
			// The hot list is cate_id 0; with 5 wallpapers on page 1 it expects (5 + 1) / 2 = 3
			// rows.
			assertRetryLoads(hot, (new JSONObject(fetch("list_1.2.php?cate_id=0&p=1")).getJSONArray("wallpaper").length() + 1) / 2);
			backToMain();

			// A category page keeps the tabs it knows from its own file.
			offline();
			// The category opens while offline, so its tabs can only come from what the app
			// already holds, and the first tab's list must then fail.
			ErjiFragment erji = openCategory(main, 0);
			assertTrue(AppHost.texts(erji.getView().findViewById(R.id.strip)).size() > 0);
			// The key of the repository's first tag selects which tab list the retry must load.
			String first = com.evrovan.wallpaper.model.WallpaperRepository.getInstance().getTagAt(0).key;
			assertRetryLoads(tabList(erji), (new JSONObject(fetch("list_1.2.php?cate_id=" + first + "&p=1")).getJSONArray("wallpaper").length() + 1) / 2);

			offline();
			host.click(erji.getView().findViewById(R.id.iv_search));
			SearchActivity search = host.runUntil(SearchActivity.class, 3000);
			((EditText) search.findViewById(R.id.et)).setText("猫");
			host.click(search.findViewById(R.id.btn_search));
			host.run(1000);
			// The results list is the first child of the view of the search's TYPE_LIST fragment.
			ListView results = (ListView) ((ViewGroup) search.getSupportFragmentManager().findFragmentByTag("TYPE_LIST").getView()).getChildAt(0);
			assertRetryLoads(results, (new JSONObject(fetch("search.php?key=%E7%8C%AB")).getJSONArray("wallpaper").length() + 1) / 2);
		} finally {
			online();
		}
	}

	/** Pages the banner to the server's banner at that index and taps it. */
	void tapBanner(MainActivity1_4 main, int index) {
		HeaderViewPager banner = (HeaderViewPager) page(main).findViewById(R.id.vp);
		// Page index + 1 holds banner index, because page 0 is the looping copy; the jump is made
		// without smooth scrolling, so one step lays the page out.
		banner.setCurrentItem(index + 1, false);
		host.step();
		// The pager also keeps its neighbouring pages as children, so the banner is found by its
		// tag, the banner's index, not by its position.
		for (int i = 0; i < banner.getChildCount(); i++) {
			if (Integer.valueOf(index).equals(banner.getChildAt(i).getTag())) {
				host.click(banner.getChildAt(i));
				host.run(1000);
				return;
			}
		}
		throw new AssertionError("banner " + index + " not shown");
	}

	@Test
	public void eachBannerOpensWhatItsTypeNames() throws Exception {
		MainActivity1_4 main = host.openMain();
		JSONArray banners = home().getJSONObject("banner").getJSONArray("item");
		int category = -1;
		for (int i = 0; i < banners.length(); i++) {
			JSONObject b = banners.getJSONObject(i);
			String type = b.getString("type");
			// A category banner, a type 0 whose cate_id is neither 100 (daily) nor 0 (hot),
			// changes the main screen's page instead of opening a screen, so the last such banner
			// is kept for the end. The server's banners must hold one, or the final tap finds no
			// banner.
			if (type.equals("0") && !b.getString("cate_id").equals("100") && !b.getString("cate_id").equals("0")) {
				category = i;
				continue;
			}
			tapBanner(main, i);
			Activity shown = host.current();
			android.content.Intent intent = shown.getIntent();
			// Type 0 opens the daily list for cate_id 100 and the hot list otherwise; type 1 opens
			// a web page with the banner's url.
			if (type.equals("0")) {
				assertEquals(b.getString("cate_id").equals("100") ? "TYPE_DAILY" : "TYPE_HOT", intent.getStringExtra("type"));
			} else if (type.equals("1")) {
				assertTrue(shown instanceof PushWebViewActivity);
				assertEquals(b.getString("url"), ((PushMessage) intent.getParcelableExtra("message")).getUrl());
			} else if (type.equals("2")) {
				// A tag's banner opens the tag's list under the banner's picture and tip.
				assertEquals("TYPE_RECOMMENDED", intent.getStringExtra("type"));
				assertEquals(b.getString("searchkey"), intent.getStringExtra("key"));
				host.run(2000);
				assertTrue(AppHost.texts(shown.findViewById(R.id.thumbnail_lv)).contains(b.getString("label_tip")));
				assertShows(b.getString("banner_id"), (ImageView) ((ViewGroup) shown.findViewById(R.id.thumbnail_bkg)).getChildAt(0));
			} else if (type.equals("3")) {
				assertTrue(shown instanceof FeedbackActivity);
			} else if (type.equals("5")) {
				assertTrue(shown instanceof ImageManageActivity);
				// The show type is m_type less 101, so an m_type of 102 gives showtype 1.
				assertEquals(Integer.parseInt(b.getString("m_type")) - 101, intent.getIntExtra("showtype", -1));
			} else {
				// Any other type opens search with the banner's key.
				assertTrue(shown instanceof SearchActivity);
				assertEquals(b.getString("searchkey"), intent.getStringExtra("search_key"));
			}
			backToMain();
		}
		// A category's banner opens the category's page.
		tapBanner(main, category);
		host.run(2000);
		ErjiFragment erji = (ErjiFragment) main.getSupportFragmentManager().findFragmentByTag("F_TYPE_ERJI");
		String name = null;
		JSONArray cates = new JSONObject(fetch("menu.php")).getJSONArray("cate_info2");
		// Looks up the category's name in the menu; if no category matches, name stays null and
		// the title check fails.
		for (int i = 0; i < cates.length(); i++) {
			if (cates.getJSONObject(i).getString("cate_id").equals(banners.getJSONObject(category).getString("cate_id"))) {
				name = cates.getJSONObject(i).getString("cate_name");
			}
		}
		assertEquals(name, ((TextView) erji.getView().findViewById(R.id.tv_title)).getText().toString());
	}

	/** Taps the category panel's entry at that place: 0 the home page, then the categories, two to a row. */
	void tapMenu(MainActivity1_4 main, int place) {
		// The panel's list is found inside layout_right, the category panel, by the lv id.
		ListView rows = (ListView) main.findViewById(R.id.layout_right).findViewById(R.id.lv);
		// Two entries share a row, even places on the left and odd on the right: place 3 is the
		// right half of row 1, place 0 the left half of row 0. Only laid-out rows can be tapped.
		host.click(rows.getChildAt(place / 2).findViewById(place % 2 == 0 ? R.id.layout_left : R.id.layout_right));
		host.run(2000);
	}

	/** Opens the category panel and the category at that place of the menu. */
	ErjiFragment openCategory(MainActivity1_4 main, int index) {
		host.click(page(main).findViewById(R.id.iv_category));
		host.run(1000);
		// Place 0 is the home page, so category index is menu place index + 1.
		tapMenu(main, index + 1);
		return (ErjiFragment) main.getSupportFragmentManager().findFragmentByTag("F_TYPE_ERJI");
	}

	/** Checks that the category page's strip names the category's tabs, in the server's order; returns them. */
	static JSONArray assertTabsShown(ErjiFragment erji, String cate) throws Exception {
		// The tab list comes from the category's list file without a page number.
		JSONArray tabs = new JSONObject(fetch("list_1.2.php?cate_id=" + cate)).getJSONObject("tab").getJSONArray("tabs");
		List<String> strip = AppHost.texts(erji.getView().findViewById(R.id.strip));
		// Only as many strip texts as the server has tabs are checked, in order; the strip may
		// hold more texts after them.
		for (int i = 0; i < tabs.length(); i++) {
			assertEquals(tabs.getJSONObject(i).getString("cate_name"), strip.get(i));
		}
		return tabs;
	}

	/** The page of the category's tab in front: its banner and list. */
	static View tabPage(ErjiFragment erji) {
		ViewPager pages = (ViewPager) erji.getView().findViewById(R.id.vp);
		// Each tab page is tagged with its position in the pager, so the current item finds the
		// page in front.
		return pages.findViewWithTag(pages.getCurrentItem());
	}

	static PullDownListView tabList(ErjiFragment erji) {
		return (PullDownListView) tabPage(erji).findViewById(R.id.lv_image);
	}

	@Test
	public void categoryPanelListsTheMenuAndOpensACategoryPageWithItsTabsListBannerAndNextPage() throws Exception {
		MainActivity1_4 main = host.openMain();
		JSONObject menu = new JSONObject(fetch("menu.php"));
		JSONArray cates = menu.getJSONArray("cate_info2");
		FragmentContainer container = (FragmentContainer) page(main);
		host.click(page(main).findViewById(R.id.iv_category));
		host.run(1000);
		// Tapping the category icon slides the container to its right view, the category panel.
		assertEquals(ShowType.RIGHT_VIEW, container.getShowType());
		List<String> panel = AppHost.texts(main.findViewById(R.id.layout_right));
		// The panel's first text is the home page entry from cate_info1, then each cate_info2
		// category in the server's order.
		assertEquals(menu.getJSONArray("cate_info1").getJSONObject(0).getString("cate_name"), panel.get(0));
		for (int i = 0; i < cates.length(); i++) {
			assertEquals(cates.getJSONObject(i).getString("cate_name"), panel.get(i + 1));
		}
		tapMenu(main, 1);
		assertEquals(ShowType.MIDDLE_VIEW, container.getShowType());
		ErjiFragment erji = (ErjiFragment) main.getSupportFragmentManager().findFragmentByTag("F_TYPE_ERJI");
		assertEquals(cates.getJSONObject(0).getString("cate_name"), ((TextView) erji.getView().findViewById(R.id.tv_title)).getText().toString());
		JSONArray tabs = assertTabsShown(erji, cates.getJSONObject(0).getString("cate_id"));
		// The first tab's wallpapers two to a row; the list's end brings the next page.
		String tab = tabs.getJSONObject(0).getString("cate_id");
		int count = new JSONObject(fetch("list_1.2.php?cate_id=" + tab)).getInt("count");
		PullDownListView list = tabList(erji);
		// Above its first row, the tab's banner in full sight.
		assertEquals(1, AppHost.seen(tabPage(erji).findViewById(R.id.layout_banner)), 0);
		// Scrolling down to the load-complete text makes the list fetch its later pages, so page 2
		// must have been asked for.
		rowWith(list, main.getString(R.string.mainui_load_complete));
		assertTrue(requests("/list_1.2.php?cate_id=" + tab + "&p=2") > 0);
		// All pages are in the adapter by then: a count of 9 wallpapers gives (9 + 1) / 2 = 5
		// rows.
		assertEquals((count + 1) / 2, list.getMultipleAdapter().getCount());
		// Above the list, the tab's banner.
		JSONObject banner = new JSONArray(fetch("cate_banner_1.2.php?cate_id=" + tab)).getJSONObject(0);
		assertShows(banner.getString("pic_url"), (ImageView) tabPage(erji).findViewById(R.id.iv_banner));
		// A swipe to the next tab shows its list.
		((ViewPager) erji.getView().findViewById(R.id.vp)).setCurrentItem(1);
		host.run(2000);
		JSONObject second = new JSONObject(fetch("list_1.2.php?cate_id=" + tabs.getJSONObject(1).getString("cate_id")));
		assertEquals((second.getInt("count") + 1) / 2, tabList(erji).getMultipleAdapter().getCount());
		// The panel's home page entry brings the home page back.
		host.click(erji.getView().findViewById(R.id.iv_category));
		host.run(1000);
		// Place 0 is the panel's home page entry, bringing back the F_TYPE_MAIN fragment.
		tapMenu(main, 0);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("F_TYPE_MAIN").isVisible());
	}

	@Test
	public void aCategoryWhoseTabColourIsNoHexNumberStillShowsItsTabs() throws Exception {
		String cate = new JSONObject(fetch("menu.php")).getJSONArray("cate_info2").getJSONObject(0).getString("cate_id");
		// The server's tab colour for the category is set to a word instead of a hex number; the
		// old value it returns is put back in finally.
		String color = AppHost.server().tabColor(cate, "silver");
		try {
			assertTabsShown(openCategory(host.openMain(), 0), cate);
		} finally {
			AppHost.server().tabColor(cate, color);
		}
	}

	@Test
	public void pullingACategoryListDownTellsItIsNewestOrHowManyWallpapersAreNew() throws Exception {
		MainActivity1_4 main = host.openMain();
		ErjiFragment erji = openCategory(main, 0);
		TextView message = (TextView) erji.getView().findViewById(R.id.update_result);
		PullDownListView list = tabList(erji);
		// With nothing new on the server, the first pull reports the newest wallpapers already
		// shown.
		assertEquals(main.getString(R.string.cur_wp_is_new), pullDown(list, message));

		String tab = com.evrovan.wallpaper.model.WallpaperRepository.getInstance().getTagAt(0).key;
		// One wallpaper added to the first tag, so the next pull must report a count of 1.
		String added = AppHost.server().publishWallpaper(tab);
		try {
			assertEquals(main.getString(R.string.update_wp_count, 1), pullDown(list, message));
		} finally {
			AppHost.server().withdrawWallpaper(added);
		}
	}

	/** The daily list's rows for a page of days: a day's picture, its text, its wallpapers two to a row. */
	static int dailyRows(int page) throws Exception {
		// The daily list is cate_id 100; each day counts two rows plus its wallpapers two to a
		// row, so a day with 3 wallpapers gives 2 + 2 = 4 rows.
		JSONArray days = new JSONObject(fetch("list_1.2.php?cate_id=100&p=" + page)).getJSONArray("wallpaper");
		int rows = 0;
		for (int i = 0; i < days.length(); i++) {
			rows += 2 + (days.getJSONObject(i).getJSONArray("d_wallpaper").length() + 1) / 2;
		}
		return rows;
	}

	@Test
	public void dailyListShowsEachDayInItsThreeRowKindsAndLoadsTheNextDays() throws Exception {
		MainActivity1_4 main = host.openMain();
		host.click(rowWith((ListView) page(main).findViewById(R.id.lv), main.getString(R.string.mainui_daily)).findViewById(R.id.rl));
		ThumbnailListActivity daily = host.runUntil(ThumbnailListActivity.class, 3000);
		assertEquals("TYPE_DAILY", daily.getIntent().getStringExtra("type"));
		host.run(2000);
		ThumbnailListView list = (ThumbnailListView) daily.findViewById(R.id.thumbnail_lv);
		// Scrolling through every row also reaches the list's end, which loads the second page of
		// days checked below.
		List<String> texts = rowTexts(list);
		// Each day: its picture with the date and names, its tags and author, its wallpapers two to a row.
		for (int p = 1; p <= 2; p++) {
			JSONArray days = new JSONObject(fetch("list_1.2.php?cate_id=100&p=" + p)).getJSONArray("wallpaper");
			for (int i = 0; i < days.length(); i++) {
				JSONObject day = days.getJSONObject(i);
				// The date text is the formatted day and the subject, joined by two spaces.
				assertTrue(texts.contains(AppUtil.formatDate(day.getLong("d")) + "  " + day.getString("subject")));
				assertTrue(texts.contains(day.getString("daily_info")));
				// An empty author is not shown, so it is checked only when the server sends one.
				assertTrue(day.getString("author_info").isEmpty() || texts.contains(day.getString("author_info")));
			}
		}
		// The first day's picture heads the list instead of a row.
		assertEquals(dailyRows(1) + dailyRows(2) - 1, list.getMultipleAdapter().getCount());
	}

	@Test
	public void hotListShowsTheServersHotWallpapersUnderItsBannerAndLoadsTheNextPages() throws Exception {
		MainActivity1_4 main = host.openMain();
		host.click(rowWith((ListView) page(main).findViewById(R.id.lv), main.getString(R.string.mainui_hot)).findViewById(R.id.rl));
		ThumbnailListActivity hot = host.runUntil(ThumbnailListActivity.class, 3000);
		assertEquals("TYPE_HOT", hot.getIntent().getStringExtra("type"));
		host.run(2000);
		ThumbnailListView list = (ThumbnailListView) hot.findViewById(R.id.thumbnail_lv);
		// Scrolling to the load-complete text loads every page before the row count is taken.
		rowWith(list, main.getString(R.string.mainui_load_complete));
		int count = new JSONObject(fetch("list_1.2.php?cate_id=0")).getInt("count");
		assertEquals((count + 1) / 2, list.getMultipleAdapter().getCount());
		JSONObject banner = new JSONArray(fetch("cate_banner_1.2.php?cate_id=0")).getJSONObject(0);
		// The banner's picture is the first child of thumbnail_bkg above the list.
		assertShows(banner.getString("pic_url"), (ImageView) ((ViewGroup) hot.findViewById(R.id.thumbnail_bkg)).getChildAt(0));
	}

	@Test
	public void aRecommendationOpensItsTagsWallpapersAndMoreRecommendationsListsTheOthers() throws Exception {
		MainActivity1_4 main = host.openMain();
		ListView rows = (ListView) page(main).findViewById(R.id.lv);
		JSONObject first = home().getJSONArray("recommend").getJSONObject(0);
		// Tapping a recommendation's picture opens the list named by the recommendation's name.
		host.click(rowWith(rows, first.getString("name")).findViewById(R.id.iv));
		ThumbnailListActivity list = host.runUntil(ThumbnailListActivity.class, 3000);
		assertEquals("TYPE_RECOMMENDED", list.getIntent().getStringExtra("type"));
		assertEquals(first.getString("name"), list.getIntent().getStringExtra("key"));
		host.run(2000);
		// The tag's wallpapers, as the search finds them, two to a row under the tag's tip.
		ThumbnailListView wallpapers = (ThumbnailListView) list.findViewById(R.id.thumbnail_lv);
		// The expected row count comes from the search for the same name, URL-encoded as the app's
		// request would be.
		int found = new JSONObject(fetch("search.php?key=" + java.net.URLEncoder.encode(first.getString("name"), "UTF-8")))
				.getJSONArray("wallpaper").length();
		assertEquals((found + 1) / 2, wallpapers.getMultipleAdapter().getCount());
		assertTrue(AppHost.texts(wallpapers).contains(first.getString("label_tip")));
		backToMain();

		host.click(rowWith(rows, main.getString(R.string.mainui_more_recommend)));
		RecommendsMoreActivity more = host.runUntil(RecommendsMoreActivity.class, 3000);
		// The more-recommendations list is the first child of the first child of the activity's
		// content view.
		ListView others = (ListView) ((ViewGroup) ((ViewGroup) more.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		JSONArray all = home().getJSONArray("recommend_more");
		List<String> texts = rowTexts(others);
		for (int i = 0; i < all.length(); i++) {
			assertTrue(texts.contains(all.getJSONObject(i).getString("name")));
		}
		host.click(rowWith(others, all.getJSONObject(0).getString("name")).findViewById(R.id.iv));
		list = host.runUntil(ThumbnailListActivity.class, 3000);
		assertEquals(all.getJSONObject(0).getString("name"), list.getIntent().getStringExtra("key"));
	}

	@Test
	public void searchShowsHotLabelsAndAKeywordsResultsOrNoResultAndAsksForAKeyword() throws Exception {
		MainActivity1_4 main = host.openMain();
		host.click(page(main).findViewById(R.id.iv_search));
		SearchActivity search = host.runUntil(SearchActivity.class, 3000);
		JSONArray hot = new JSONObject(fetch("menu.php")).getJSONObject("hotsearch").getJSONArray("hotsearch");
		List<String> labels = AppHost.texts(search.findViewById(R.id.fl_content));
		for (int i = 0; i < hot.length(); i++) {
			assertTrue(labels.contains(hot.getJSONObject(i).getString("name")));
		}
		// A label shows the wallpapers the search task finds for it, two to a row.
		String label = hot.getJSONObject(0).getString("name");
		// The label is found by its text among every view under fl_content, and only the first
		// match is tapped.
		for (View v : allViews(search.findViewById(R.id.fl_content))) {
			if (v instanceof TextView && ((TextView) v).getText().toString().equals(label)) {
				host.click(v);
				break;
			}
		}
		host.run(2000);
		int found = new JSONObject(fetch("search.php?key=" + java.net.URLEncoder.encode(label, "UTF-8"))).getJSONArray("wallpaper").length();
		ListView results = (ListView) ((ViewGroup) search.getSupportFragmentManager().findFragmentByTag("TYPE_LIST").getView()).getChildAt(0);
		// Only the footer is left out of the count, so the rows are the found wallpapers, two to a
		// row.
		assertEquals((found + 1) / 2, results.getCount() - results.getFooterViewsCount());
		// A typed keyword that nothing matches.
		EditText keyword = (EditText) search.findViewById(R.id.et);
		keyword.setText("没有这个");
		host.click(search.findViewById(R.id.btn_search));
		host.run(2000);
		assertTrue(AppHost.texts(search.findViewById(R.id.fl_content)).contains(search.getString(R.string.mainui_no_result)));
		// A keyword of only a space gets no search; instead the app shows its please-input toast
		// in its own layout.
		keyword.setText(" ");
		host.click(search.findViewById(R.id.btn_search));
		assertEquals(search.getString(R.string.please_input_key_word), toast());
	}

	/** The one-key shortcuts the app has asked the launcher for. */
	static int shortcuts() {
		int n = 0;
		// Robolectric's shadow of the application records every broadcast the app sends, so
		// shortcut requests are counted by their install action.
		for (android.content.Intent sent : org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			n += "com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction()) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void toolsPanelRowsOpenTheirScreensAndBackTwiceLeavesTheApp() throws Exception {
		// The phone is on silent, so the scanner does not beep.
		((android.media.AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE))
				.setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
		MainActivity1_4 main = host.openTools();
		// openTools shows the container's left view, the tools panel.
		assertEquals(ShowType.LEFT_VIEW, ((FragmentContainer) page(main)).getShowType());
		// Each pair is a tools panel view and the screen class a click on it must bring to the
		// front.
		Object[][] rows = { { R.id.ib_scan, CaptureActivity.class }, { R.id.rl_view_scan_images, ImageManageListActivity.class },
				{ R.id.rl_view_lock_setting, SettingLockActivity.class }, { R.id.rl_shake_setting, SettingShakeActivity.class },
				{ R.id.rl_change_wp_source, WallpaperSourceActivity.class }, { R.id.rl_feedback, FeedbackActivity.class },
				{ R.id.rl_setting, WpSettingActivity.class } };
		for (Object[] row : rows) {
			host.click(main.findViewById((Integer) row[0]));
			host.run(1000);
			// The current activity is printed on failure, to show which screen opened instead.
			assertTrue(String.valueOf(host.current()), ((Class<?>) row[1]).isInstance(host.current()));
			host.back();
			host.runUntil(MainActivity1_4.class, 3000);
		}
		int shortcuts = shortcuts();
		// Creating a shortcut broadcasts at once, without running any steps, so the count must
		// rise by exactly one.
		host.click(main.findViewById(R.id.rl_create_shortcut));
		assertEquals(shortcuts + 1, shortcuts());
		// The first back closes the tools panel to the middle view, the second shows the
		// press-again toast, and the third leaves the app.
		pressBack();
		assertEquals(ShowType.MIDDLE_VIEW, ((FragmentContainer) page(main)).getShowType());
		pressBack();
		assertEquals(main.getString(R.string.two_click_and_exit_app), ShadowToast.getTextOfLatestToast());
		pressBack();
		assertNull(host.current());
	}
}
