package com.evrovan.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

	static void touch(Activity a, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		a.dispatchTouchEvent(e);
		e.recycle();
	}

	static ImagePreviewActivity openDailyPreview(AppHost host) {
		MainActivity1_4 main = host.openMain();
		ListView rows = (ListView) main.findViewById(R.id.container).findViewById(R.id.lv);
		View daily = null;
		for (int i = 0; i < rows.getChildCount() && daily == null; i++) {
			if (rows.getChildAt(i).findViewById(R.id.iv1) != null) daily = rows.getChildAt(i);
		}
		host.click(daily.findViewById(R.id.iv1));
		ImagePreviewActivity a = host.runUntil(ImagePreviewActivity.class, 5000);
		host.run(3000);
		return a;
	}

	static void menu(AppHost host, Activity a) {
		touch(a, MotionEvent.ACTION_DOWN, 160, 200);
		touch(a, MotionEvent.ACTION_UP, 160, 200);
		host.run(100);
		touch(a, MotionEvent.ACTION_DOWN, 160, 200);
		touch(a, MotionEvent.ACTION_UP, 160, 200);
		host.run(1000);
		if (host.current() instanceof GuideActivity) host.click(host.current().findViewById(R.id.ll));
		touch(a, MotionEvent.ACTION_DOWN, 160, 150);
		host.run(1000);
		touch(a, MotionEvent.ACTION_UP, 160, 150);
		host.run(500);
	}

	static void dump(AppHost host, String what) {
		Activity a = host.current();
		System.out.println("X " + what + " cur " + a + " texts " + AppHost.texts(a.getWindow().getDecorView()) + " toast " + ShadowToast.getTextOfLatestToast());
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		if (d != null) System.out.println("X dialog " + d.isShowing() + " " + AppHost.texts(d.getWindow().getDecorView()));
	}

	@Test
	public void setHome() {
		AppHost host = new AppHost();
		ImagePreviewActivity a = openDailyPreview(host);
		menu(host, a);
		host.click(a.findViewById(R.id.tv_set_wallpaper));
		host.run(3000);
		dump(host, "set");
		System.out.println("X wp " + shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM));
	}

	@Test
	public void save() {
		AppHost host = new AppHost();
		ImagePreviewActivity a = openDailyPreview(host);
		menu(host, a);
		host.click(a.findViewById(R.id.tv_image_download));
		host.run(3000);
		dump(host, "save-removed");
		AppHost.mountSdCard();
		menu(host, a);
		host.click(a.findViewById(R.id.tv_image_download));
		host.run(3000);
		dump(host, "save-mounted");
	}

	@Test
	public void lock() {
		AppHost host = new AppHost();
		ImagePreviewActivity a = openDailyPreview(host);
		menu(host, a);
		host.click(a.findViewById(R.id.tv_wallpaper_preview));
		host.run(3000);
		dump(host, "lock");
	}

	@Test
	public void share() {
		AppHost host = new AppHost();
		ImagePreviewActivity a = openDailyPreview(host);
		menu(host, a);
		host.click(a.findViewById(R.id.tv_image_info));
		host.run(1000);
		dump(host, "share");
		System.out.println("X popups " + shadowOf(a.getApplication()).getLatestPopupWindow());
	}
}
