package com.evrovan.wallpaper;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.wallpaper.mainUiMechanism.EmptyView;
import com.evrovan.wallpaper.mainUiMechanism.HeaderViewPager;
import com.evrovan.wallpaper.util.WallpaperPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {
	private static final String HOST = "http://download.android.bizhi.evrovan.com/";

	/** The texts under a view, shown or not (list rows below the screen included). */
	static List<String> allTexts(View view) {
		List<String> texts = new ArrayList<>();
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(allTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** The texts of every row of a list, as its adapter makes them. */
	static List<String> rowTexts(ListView list) {
		List<String> texts = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			texts.addAll(allTexts(adapter.getView(i, null, list)));
		}
		return texts;
	}

	static int count(List<String> requests, String path) {
		int n = 0;
		for (String r : requests) {
			n += r.startsWith(path) ? 1 : 0;
		}
		return n;
	}

	static void pressBack(AppHost host) {
		host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.step();
	}

	@Test
	public void laterStartsShowTheShareGuideThenTheWelcomePictureTheServerSent() {
		AppHost host = new AppHost();
		host.openMain();
		pressBack(host);
		pressBack(host);
		assertEquals(null, host.current());

		host.launch();
		host.run(3000);
		assertTrue(String.valueOf(host.current()), host.current() instanceof LeShareGuide);
		host.click(host.current().findViewById(R.id.rl));
		host.runUntil(MainActivity1_4.class, 1000);
		pressBack(host);
		pressBack(host);

		// After three previews have shown the share guide it is no longer offered.
		for (int i = 0; i < 3; i++) {
			WallpaperPrefs.getInstance().incrementGuideCount();
		}
		host.launch();
		WelcomeActivity welcome = host.runUntil(WelcomeActivity.class, 3000);
		android.graphics.drawable.Drawable shown = ((android.widget.ImageView) welcome.findViewById(R.id.iv_welcome)).getDrawable();
		android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) shown).getBitmap();
		System.out.println("WELCOME " + b.getWidth() + "x" + b.getHeight() + " screen " + welcome.getResources().getDisplayMetrics().widthPixels + "x" + welcome.getResources().getDisplayMetrics().heightPixels);
		host.runUntil(MainActivity1_4.class, 10000);
	}

	@Test
	public void homePageShowsTheServersBannersDailyHotAndRecommendationsAndReusesThemWhileTheDateStands() throws Exception {
		AppHost host = new AppHost();
		MainActivity1_4 main = host.openMain();
		JSONObject home = StartTest.serverJson(HOST + "index.php");
		View page = main.findViewById(R.id.container);
		HeaderViewPager banner = (HeaderViewPager) page.findViewById(R.id.vp);
		assertEquals(home.getJSONObject("banner").getJSONArray("item").length() + 2, banner.getAdapter().getCount());
		assertEquals(1, banner.getCurrentItem());
		List<String> rows = rowTexts((ListView) page.findViewById(R.id.lv));
		System.out.println("ROWS " + rows);
		JSONArray recommend = home.getJSONArray("recommend");
		for (int i = 0; i < recommend.length(); i++) {
			JSONObject r = recommend.getJSONObject(i);
			assertTrue(rows.contains(r.getString("name")));
			assertTrue(rows.contains(r.getString("count") + "P"));
		}
		// The banner turns by itself every five seconds.
		for (long end = System.currentTimeMillis() + 7000; banner.getCurrentItem() == 1 && System.currentTimeMillis() < end; ) {
			host.step();
		}
		assertEquals(2, banner.getCurrentItem());

		int pages = count(AppHost.server().requests(), "/index.php");
		int dates = count(AppHost.server().requests(), "/index_date.php");
		pressBack(host);
		pressBack(host);
		main = host.openMain();
		assertEquals(dates + 1, count(AppHost.server().requests(), "/index_date.php"));
		assertEquals(pages, count(AppHost.server().requests(), "/index.php"));
		banner = (HeaderViewPager) main.findViewById(R.id.container).findViewById(R.id.vp);
		assertEquals(home.getJSONObject("banner").getJSONArray("item").length() + 2, banner.getAdapter().getCount());
	}

	@Test
	public void homePageShowsTheNetErrorViewWhenTheServerIsOutOfReachAndRetryLoadsIt() throws Exception {
		String port = System.getProperty("http.proxyPort");
		AppHost host = new AppHost();
		AppHost.server();
		MainActivity1_4 main;
		try (ServerSocket free = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
		}
		try {
			main = host.openMain();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		View page = main.findViewById(R.id.container);
		EmptyView empty = (EmptyView) ((ListView) page.findViewById(R.id.lv)).getEmptyView();
		assertEquals(1, empty.getState());
		System.out.println("EMPTY " + AppHost.texts(page));
		host.click(empty.findViewById(R.id.btn_refresh));
		host.run(3000);
		HeaderViewPager banner = (HeaderViewPager) page.findViewById(R.id.vp);
		assertTrue(banner.getAdapter().getCount() > 2);
		System.out.println("AFTER " + AppHost.texts(page));
	}

	@Test
	public void probeCategory() throws Exception {
		AppHost host = new AppHost();
		MainActivity1_4 main = host.openMain();
		View page = main.findViewById(R.id.container);
		host.click(page.findViewById(R.id.iv_category));
		host.run(1000);
		View panel = main.findViewById(R.id.layout_right);
		ListView cates = (ListView) panel.findViewById(R.id.lv);
		host.click(cates.getChildAt(0).findViewById(R.id.layout_right));
		host.run(3000);
		System.out.println("PR ERJI " + AppHost.texts(page));
		com.evrovan.wallpaper.mainUiMechanism.PullDownListView list = null;
		android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) page.findViewById(R.id.vp);
		View cur = vp.findViewWithTag(vp.getCurrentItem());
		list = (com.evrovan.wallpaper.mainUiMechanism.PullDownListView) cur.findViewById(R.id.lv_image);
		System.out.println("PR LIST count " + list.getAdapter().getCount() + " children " + list.getChildCount() + " multi " + list.getMultipleAdapter().getCount() + " texts " + AppHost.texts(list));
		list.setSelection(list.getAdapter().getCount() - 1);
		host.run(3000);
		System.out.println("PR LIST2 count " + list.getAdapter().getCount() + " multi " + list.getMultipleAdapter().getCount() + " texts " + AppHost.texts(list));
		list.setSelection(0);
		host.run(500);
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 110; y < 600; y += 20) {
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
		host.run(1000);
		System.out.println("PR PULL " + AppHost.texts(page));
		System.out.println("PR REQ " + AppHost.server().requests().subList(Math.max(0, AppHost.server().requests().size() - 8), AppHost.server().requests().size()));
	}

	static View row(ListView list, int id) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(id) != null) return list.getChildAt(i);
		}
		return null;
	}

	@Test
	public void probeLists() throws Exception {
		AppHost host = new AppHost();
		MainActivity1_4 main = host.openMain();
		View page = main.findViewById(R.id.container);
		ListView rows = (ListView) page.findViewById(R.id.lv);
		View daily = row(rows, R.id.tv_date);
		host.click(daily.findViewById(R.id.rl));
		host.run(3000);
		android.app.Activity a = host.current();
		System.out.println("PR DAILY " + a + " " + AppHost.texts(a.getWindow().getDecorView()));
		ListView l = (ListView) a.findViewById(R.id.thumbnail_lv);
		System.out.println("PR DAILYLIST " + l.getAdapter().getCount() + " " + rowTexts(l));
		host.run(3000);
		System.out.println("PR DAILYLIST2 " + l.getAdapter().getCount() + " " + AppHost.texts(l));
		host.back();
		host.run(500);
		rows = (ListView) host.current().findViewById(R.id.container).findViewById(R.id.lv);
		View hot = rows.getChildAt(2);
		System.out.println("PR HOTROW " + AppHost.texts(hot));
		host.click(hot.findViewById(R.id.rl));
		host.run(3000);
		a = host.current();
		System.out.println("PR HOT " + a + " " + AppHost.texts(a.getWindow().getDecorView()));
		l = (ListView) a.findViewById(R.id.thumbnail_lv);
		System.out.println("PR HOTLIST " + l.getAdapter().getCount());
		host.run(3000);
		System.out.println("PR HOTLIST2 " + l.getAdapter().getCount());
		host.back();
		host.run(500);
		rows = (ListView) host.current().findViewById(R.id.container).findViewById(R.id.lv);
		rows.setSelection(3);
		host.run(500);
		View rec = row(rows, R.id.tv_name);
		System.out.println("PR RECROW " + AppHost.texts(rec));
		host.click(rec.findViewById(R.id.iv));
		host.run(3000);
		a = host.current();
		System.out.println("PR REC " + a + " " + AppHost.texts(a.getWindow().getDecorView()));
		System.out.println("PR REQ " + AppHost.server().requests().subList(Math.max(0, AppHost.server().requests().size() - 8), AppHost.server().requests().size()));
	}

	@Test
	public void probeSearch() throws Exception {
		AppHost host = new AppHost();
		MainActivity1_4 main = host.openMain();
		View page = main.findViewById(R.id.container);
		host.click(page.findViewById(R.id.iv_search));
		host.run(2000);
		android.app.Activity a = host.current();
		System.out.println("PR SEARCH " + a + " " + AppHost.texts(a.getWindow().getDecorView()));
		((android.widget.EditText) a.findViewById(R.id.et)).setText("猫");
		host.click(a.findViewById(R.id.btn_search));
		host.run(3000);
		System.out.println("PR SEARCH2 " + AppHost.texts(a.getWindow().getDecorView()));
		((android.widget.EditText) a.findViewById(R.id.et)).setText("没有这个");
		host.click(a.findViewById(R.id.btn_search));
		host.run(3000);
		System.out.println("PR SEARCH3 " + AppHost.texts(a.getWindow().getDecorView()));
		((android.widget.EditText) a.findViewById(R.id.et)).setText(" ");
		host.click(a.findViewById(R.id.btn_search));
		System.out.println("PR TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + org.robolectric.shadows.ShadowToast.getLatestToast());
	}

	@Test
	public void probeTools() throws Exception {
		AppHost host = new AppHost();
		MainActivity1_4 main = host.openMain();
		View page = main.findViewById(R.id.container);
		host.click(page.findViewById(R.id.iv_tools));
		host.run(1000);
		View panel = main.findViewById(R.id.layout_left);
		System.out.println("PR TOOLS " + AppHost.texts(panel));
		int[] ids = {R.id.ib_scan, R.id.rl_view_scan_images, R.id.rl_view_lock_setting, R.id.rl_shake_setting, R.id.rl_create_shortcut, R.id.rl_change_wp_source, R.id.rl_feedback, R.id.rl_setting};
		for (int id : ids) {
			host.click(main.findViewById(id));
			host.run(1000);
			System.out.println("PR OPEN " + main.getResources().getResourceEntryName(id) + " -> " + host.current() + " outside " + host.outside);
			if (host.current() != main) { host.back(); host.run(500); }
		}
	}
}
