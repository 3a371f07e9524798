/*
 * Passes main-thread messages to the registered ItemsCallback through a static callback. Here a
 * what of 0 means failure, and any other value carries a SelectList in obj; this is the reverse of
 * LabelsHandler.
 */
package com.evrovan.wallpaper.wp_source;

import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.loader.SelectList;

class ResultHandler extends Handler {
	
	private static ItemsCallback callback;
	public void clearCallback() {
		callback = null;
	}
	
	public void setCallback(ItemsCallback callback) {
		ResultHandler.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		if (callback == null)
			return;
		if (msg.what == 0) 
			callback.onItemsFailed();
		else {
			SelectList selectList = (SelectList) msg.obj;
			callback.onItemsLoaded(selectList);
		}
	};

}
