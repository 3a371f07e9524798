/*
 * Measures the settings rows once after the first layout pass and derives where the guide should
 * point.
 */
package com.evrovan.wallpaper;

import android.view.ViewTreeObserver;

import com.evrovan.wallpaper.lock.util.SystemUtils;
import com.evrovan.wallpaper.util.AppUtil;

class LayoutPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final SettingLockActivity activity;
	boolean firstLayout;

	LayoutPositionListener(SettingLockActivity activity) {
		this.activity = activity;
		firstLayout = true;
	}

	@Override
	public void onGlobalLayout() {
		// Global layout fires repeatedly, so the flag limits the measuring to the first pass, when
		// heights are already known.
		if (firstLayout) {
			firstLayout = false;
			int topMargin = 0;
			int firstSwitchY = 0;
			int secondSwitchY = 0;
			int lockItemH = activity.lockItem.getHeight();
			int systemItemH = activity.closeSysLockItem.getHeight();
			int autoValidItemH = activity.lockValidItem.getHeight();
			int autoStartItemH = activity.autoStartItem.getHeight();
			// A 50dp top bar is added; at 3x density this is 150px.
			int topH = AppUtil.dpToPx(activity.getApplicationContext(), 50);
			// Example with lockItemH 100, topH 150, systemItemH 80, autoValidItemH 60 and
			// autoStartItemH 60: topMargin is 100+150+40=290, firstSwitchY is 100+150+80+30=360
			// and secondSwitchY is 100+150+80+60+30=420. Off MIUI both switch positions stay 0.
			if (SystemUtils.isMiui()) {
				topMargin = lockItemH + topH + systemItemH / 2;
				firstSwitchY = lockItemH + topH + systemItemH + autoValidItemH / 2;
				secondSwitchY = lockItemH + topH + systemItemH + autoValidItemH
						+ autoStartItemH / 2;
			} else {
				topMargin = lockItemH + topH + systemItemH / 2;
				firstSwitchY = 0;
				secondSwitchY = 0;
			}

			activity.lockConfig = new ViewBounds(activity, lockItemH,
					topMargin, firstSwitchY, secondSwitchY);
			// what 1 carries the new bounds to uiHandler, which schedules the guide from them.
			activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(
					1, activity.lockConfig));
		}

	}

}
