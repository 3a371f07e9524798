/*
 * Shows edge hints while the user drags the preview pager, and keeps the activity's current
 * position and check mark in step with the selected page. A toast appears when a drag moves
 * nothing: "only one" for a one-item list, otherwise "first" at position 0 or "last" at the final
 * position, with at most one toast every two seconds.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import android.support.v4.view.ViewPager;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.util.AppUtil;

class PreviewPageListener implements ViewPager.OnPageChangeListener {
	final SystemAlbumPreviewActivity activity;
	private int scrollState;
	/**
	 * Minimum gap between two toasts, 2000 ms as set in the constructor; lastToastTime starts at
	 * 0, so the first toast is never held back.
	 */
	private int toastIntervalMs;
	private long lastToastTime;

	PreviewPageListener(SystemAlbumPreviewActivity previewActivity) {
		activity = previewActivity;
		toastIntervalMs = 2000;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// State 1 is ViewPager's dragging state; a zero offset while dragging means the finger
		// moves but the page cannot, so the pager is stuck at an edge.
		if ((this.scrollState == 1) && (positionOffset == 0.0F) && (positionOffsetPixels == 0)) {
			if (activity.photoList.size() == 1) {
				if (System.currentTimeMillis() - this.lastToastTime >= this.toastIntervalMs) {
					AppUtil.showToast(activity, activity.getString(R.string.only_one));
					this.lastToastTime = System.currentTimeMillis();
				}
			} else if (position == 0) {
				if (System.currentTimeMillis() - this.lastToastTime >= this.toastIntervalMs) {
					AppUtil.showToast(activity, activity.getString(R.string.first_wp));
					this.lastToastTime = System.currentTimeMillis();
				}
			} else if (position == activity.photoList.size() - 1)
				if (System.currentTimeMillis() - this.lastToastTime >= this.toastIntervalMs) {
					AppUtil.showToast(activity, activity.getString(R.string.last_wp));
					this.lastToastTime = System.currentTimeMillis();
				}
		}

	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPosition = position;
		if (activity.selectionManager.isImageChecked((WallpaperInfo) activity.photoList.get(activity.currentPosition)))
			activity.setCheckedState(true);
		else
			activity.setCheckedState(false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		this.scrollState = state;
	}
}
