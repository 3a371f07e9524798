/*
 * Starts the lock service on any broadcast it receives, but only while the saved lock state is on.
 * Boot completion passes type 1, while any other action passes type 3.
 */
package com.evrovan.wallpaper.lock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.wallpaper.lock.LockController;
import com.evrovan.wallpaper.util.Logger;
import com.evrovan.wallpaper.util.WallpaperPrefs;

/**
 * 系统启动监听.<br>
 */
public class SystemReceiver extends BroadcastReceiver {

	private static final String TAG = SystemReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info(TAG, "SystemReceiver has been started.");
		
		// The start-up log line is written before this null check, so it also appears for a null
		// intent.
		if (intent == null) 
			return;
		
		if("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())){
			if (WallpaperPrefs.getInstance().isLockState()) {
				LockController.startServiceWithType(context, 1);
			}

			Logger.info(TAG,"SystemReceiver has been started by ACTION_BOOT_COMPLETED.");
		}else{
			if (WallpaperPrefs.getInstance().isLockState()) {	
				LockController.startServiceWithType(context, 3);
			}
		}		
	}

}
