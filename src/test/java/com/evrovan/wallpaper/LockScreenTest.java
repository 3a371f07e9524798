package com.evrovan.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;

import com.evrovan.wallpaper.lock.ItemSettingRelativeLayout;
import com.evrovan.wallpaper.lock.services.LockService;
import com.evrovan.wallpaper.util.WallpaperPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	@Test
	public void explore() throws Exception {
		AppHost host = new AppHost();
		MainActivity1_4 main = host.openMain();
		host.click(main.findViewById(R.id.iv_tools));
		host.run(500);
		host.click(main.findViewById(R.id.rl_view_lock_setting));
		host.run(1000);
		Activity a = host.current();
		ItemSettingRelativeLayout item = (ItemSettingRelativeLayout) a.findViewById(R.id.item_lock);
		host.click(item.findViewById(R.id.item_swicth));
		for (int i = 0; i < 20; i++) { host.run(100); System.out.println("T" + i + " svc=" + host.service(LockService.class) + " pref=" + WallpaperPrefs.getInstance().isLockState() + " checked " + item.getSwitchButtonState() + " " + host.current()); }
		System.out.println("CURRENT " + host.current() + " svc=" + host.service(LockService.class) + " outside=" + host.outside
				+ " pref=" + WallpaperPrefs.getInstance().isLockState() + " checked " + item.getSwitchButtonState());
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		host.run(1000);
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		java.util.List<View> views = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
		System.out.println("CURRENT " + host.current() + " views=" + views);
		for (View v : views) System.out.println("VIEW " + v + " " + AppHost.texts(v) + " w=" + v.getWidth());
	}
}
