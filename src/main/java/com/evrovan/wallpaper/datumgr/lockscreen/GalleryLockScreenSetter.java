/*
 * Sets a lock-screen wallpaper by handing an image file to a gallery lock-screen activity through
 * an ATTACH_DATA intent addressed by class name, and reports beforehand whether any activity on
 * the device resolves that intent. isLockScreenAvailable and apply build the same intent, so the
 * check predicts whether apply will find a target.
 */
package com.evrovan.wallpaper.datumgr.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.WallpaperApplication;

import java.io.File;

public class GalleryLockScreenSetter implements WallpaperSetter {

	private Activity activity;

	public GalleryLockScreenSetter(Activity activity) {
		this.activity = activity;
	}

	public static boolean isLockScreenAvailable() {
		PackageManager pm = WallpaperApplication.getAppContext()
				.getPackageManager();
		Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
		i.setClassName("", "com.sec.android.gallery3d.app.LockScreen");
		i.setDataAndType(
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						"test.jpg")), "image/jpeg");
		i.putExtra("mimeType", "image/jpeg");
		// Only intent resolution is queried, so the placeholder file need not exist;
		// MATCH_DEFAULT_ONLY keeps just activities that accept default-category intents.
		return pm.queryIntentActivities(i,
				PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	}

	@Override
	public void apply(Handler handler, ApplyParams params) {
		try {
			Uri uri = Uri.fromFile(new File(params.path));
			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setClassName("", "com.sec.android.gallery3d.app.LockScreen");
			intent.setDataAndType(uri, "image/jpeg");
			intent.putExtra("mimeType", "image/jpeg");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(Intent.createChooser(intent,
					activity.getString(R.string.please_choose)));
		} catch (Exception e) {
			// Any failure, such as no activity matching, is printed and swallowed, so the caller
			// gets no error back.
			e.printStackTrace();
		}
	}
}
