/*
 * Checks first launch end to end: the launcher shows the lock-start guide, and its button leads to
 * the main page. The page is then compared with the server's index answer, fetched independently
 * through serverJson. Because the expected counts come from the live answer, the test holds
 * whatever the server returns.
 */
package com.evrovan.wallpaper;

import android.widget.ListView;

import com.evrovan.wallpaper.mainUiMechanism.HeaderViewPager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public final AppHost host = new AppHost();

	/** What the app's server answers on a path, through the JVM's proxy setting, as the app reads it. */
	static JSONObject serverJson(String url) throws Exception {
		// The JVM's proxy setting routes this URL to the test server rather than the real host.
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, and 0 only for an empty buffer, so the
			// loop copies the whole body.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return new JSONObject(out.toString("UTF-8"));
		}
	}

	@Test
	public void launcherLeadsThroughTheGuideToTheHomePageTheServerComputes() throws Exception {
		host.launch();
		host.run(3000);
		// After 3 s the guide, not the main page, must be in front.
		assertTrue(host.current() instanceof LockStartGuide);
		host.click(host.current().findViewById(R.id.iv1));
		// Up to 30 s while the main page loads its data from the server.
		MainActivity1_4 main = host.runUntil(MainActivity1_4.class, 30000);
		host.run(2000);

		JSONObject home = serverJson("http://download.android.bizhi.evrovan.com/index.php");
		int banners = home.getJSONObject("banner").getJSONArray("item").length();
		HeaderViewPager pager = (HeaderViewPager) main.findViewById(R.id.vp);
		// The pager holds two more pages than the server's banner items.
		assertEquals(banners + 2, pager.getAdapter().getCount());
		// The daily and hot blocks, then the recommendation rows.
		ListView rows = (ListView) main.findViewById(R.id.lv);
		assertTrue(home.getJSONArray("recommend").length() > 0);
		// With at least one recommendation available, a count above 2 means recommendation rows
		// follow the two blocks.
		assertTrue(rows.getAdapter().getCount() > 2);
	}
}
