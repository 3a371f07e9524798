/*
 * Packages a login call with its pending share task so it can be posted to a Handler and run on
 * that handler's thread, where the task runs once login succeeds.
 */
package com.evrovan.wallpaper.share;

import android.app.Activity;
import android.os.Handler;

class LoginRunnable implements Runnable {
	final WeiboHelper helper;

	private final Activity activity;
	private final WeiboShareTask request;
	private final Handler handler;

	LoginRunnable(WeiboHelper helper, Activity activity,
			WeiboShareTask request, Handler handler) {
		this.helper = helper;
		this.activity = activity;
		this.request = request;
		this.handler = handler;
	}

	@Override
	public void run() {
		helper.login(activity, request, handler);
	}
}
