package com.evrovan.wallpaper.lock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.wallpaper.lock.background.BackgroundManager;

/**
 * 大图锁屏壁纸保存完成监听: takes the picture saved from the preview as the lock background.
 */
public class DatuLockWpSaveReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		new BackgroundManager(context).restoreFromCache();
	}
}
