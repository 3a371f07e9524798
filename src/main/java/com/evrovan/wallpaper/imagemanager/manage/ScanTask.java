/*
 * Runs ImageScanner.loadWallpapers on whichever thread executes it, then posts the tag list to the
 * handler as a message with what 0 and the list as obj; with no handler the result is dropped.
 */
package com.evrovan.wallpaper.imagemanager.manage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * 从数据库中获取管理标签列表
 *
 */
public class ScanTask implements Runnable {
	private Context context;
	private Handler handler;
	
	public ScanTask(Context context, Handler handler){
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		ImageScanner mscanner = new ImageScanner(context);
		List manageTags = mscanner.loadWallpapers();
		if (handler != null) {
			Message message = handler.obtainMessage(0, manageTags);
			handler.sendMessage(message);
		}
	}
}
