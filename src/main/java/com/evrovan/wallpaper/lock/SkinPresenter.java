package com.evrovan.wallpaper.lock;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.lock.config.LockConfig;

import java.io.File;

/**
 * Shows the chosen skin picture (LockConfig) behind the pattern screen, or the plain colour when none
 * is chosen or it can't be read.
 */
public class SkinPresenter {
	private final SetOrVerifyPatternActivity activity;

	public SkinPresenter(SetOrVerifyPatternActivity activity) {
		this.activity = activity;
		refresh();
	}

	public void refresh() {
		Bitmap bitmap = null;
		String path = LockConfig.getSkin();
		if (path != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inJustDecodeBounds = false;
			options.inSampleSize = Math.max(1, options.outWidth / activity.getResources().getDisplayMetrics().widthPixels);
			bitmap = BitmapFactory.decodeFile(path, options);
		}
		if (bitmap != null) {
			activity.getWindow().setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
		} else {
			activity.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.pattern_bg)));
		}
	}

	/**
	 * File name of the chosen skin, or null when there is none.
	 */
	public String getSkinName() {
		String path = LockConfig.getSkin();
		return path == null ? null : new File(path).getName();
	}
}
