/*
 * Holds one pending Weibo post and sends it with the helper's token as it stands when execute
 * runs, so a task made before login uses the token that login stores.
 */
package com.evrovan.wallpaper.share;

import android.os.Handler;

class WeiboShareTask {
	final WeiboHelper helper;
	Handler handler;
	private String content;
	private String imagePath;
	private String extra;

	public WeiboShareTask(WeiboHelper helper, Handler handler, String content,
			String imagePath, String extra) {
		this.helper = helper;
		this.handler = handler;
		this.content = content;
		this.imagePath = imagePath;
		this.extra = extra;
	}

	public void execute() {
		new com.weibo.sdk.android.a.b(helper.accessToken).a(content, imagePath,
				null, null, new ShareListener(this));
		// A non-null extra triggers a second request whose result is ignored.
		if (extra != null) {
			new com.weibo.sdk.android.a.a(helper.accessToken).a(extra,
					helper.listener);
		}
	}

}
