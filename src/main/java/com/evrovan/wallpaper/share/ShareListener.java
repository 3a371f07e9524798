/*
 * Turns the outcome of a Weibo share request into messages on the task's handler: 5 with arg1 1
 * and the error text, or 6 on a string response.
 */
package com.evrovan.wallpaper.share;

import com.weibo.sdk.android.l;

class ShareListener implements com.weibo.sdk.android.net.g {
	final WeiboShareTask task;

	ShareListener(WeiboShareTask task) {
		this.task = task;
	}

	@Override
	public void a(l error) {
		task.handler.sendMessage(task.handler.obtainMessage(5, 1, -1,
				error.getMessage()));
	}

	@Override
	public void a(String response) {
		task.handler.sendMessage(task.handler.obtainMessage(6));
	}

}
