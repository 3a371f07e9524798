package com.evrovan.wallpaper.loader;

import android.os.Handler;

import com.evrovan.wallpaper.util.Logger;

public class ClientIdReporter extends NetworkTask implements Runnable {

	private static final String TAG = ClientIdReporter.class.getSimpleName();

	private String clientId;

	private Handler handler2;

	@Override
	public void setHandler(Handler h) {
		this.handler2 = h;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	@Override
	public void run() {
		String json = requestString(clientId);
		if (handler2 != null) {
			handler2.sendMessage(handler2.obtainMessage(100, json));
			Logger.debug(TAG, "report client id successed!");
		}
	}
}
