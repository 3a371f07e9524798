/*
 * Requests the URL set through setReportUrl and hands the raw response to the handler from
 * setHandler as message 100.
 */
package com.evrovan.wallpaper.loader;

import android.os.Handler;

import com.evrovan.wallpaper.util.Logger;

public class ClientIdReporter extends NetworkTask implements Runnable {

	private static final String TAG = ClientIdReporter.class.getSimpleName();

	private String reportUrl;

	private Handler resultHandler;

	@Override
	public void setHandler(Handler h) {
		this.resultHandler = h;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	@Override
	public void run() {
		String json = requestString(reportUrl);
		if (resultHandler != null) {
			resultHandler.sendMessage(resultHandler.obtainMessage(100, json));
			// Without a handler the request still runs, but nothing is reported or logged.
			Logger.debug(TAG, "report client id successed!");
		}
	}
}
