/*
 * Handler that fans a download message out to every registered DownloadListener: what 0 reports a
 * finish and what 1 a failure. The path string travels in obj. Listeners are added and removed
 * under a lock, which also ignores null and duplicates.
 */
package com.evrovan.wallpaper.imagemanager;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class ListenerHandler extends Handler {

	private List listeners = new ArrayList();
	private Object lock = new Object();

	public void addListener(DownloadListener listener) {
		synchronized (lock) {
			if (listener != null && !listeners.contains(listener)) {
				this.listeners.add(listener);
			}
		}
	}

	public void removeListener(DownloadListener listener) {
		synchronized (lock) {
			if (listener != null && listeners.contains(listener)) {
				this.listeners.remove(listener);
			}
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		String path = (String) msg.obj;

		// arg1 carries the download id and arg2 the type; onFinished receives them in the order
		// type, id, path.
		if (msg.what == 0) {

			int downlaodId = msg.arg1;
			int type = msg.arg2;

			for (int i = 0; i < listeners.size(); i++) {

				DownloadListener downloadListener = (DownloadListener) listeners
						.get(i);

				if (downloadListener != null) {
					downloadListener.onFinished(type, downlaodId, path);
				}
			}
		} else if (msg.what == 1) {
			int downlaodId = msg.arg1;
			int type = msg.arg2;

			for (int i = 0; i < listeners.size(); i++) {

				DownloadListener downloadListener = (DownloadListener) listeners
						.get(i);

				if (downloadListener != null) {
					downloadListener.onFailed(downlaodId, type, path);
				}
			}
		}
	}
}
