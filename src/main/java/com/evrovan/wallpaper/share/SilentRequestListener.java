/*
 * Both outcomes are ignored, so follow-up requests using it report nothing to the UI.
 */
package com.evrovan.wallpaper.share;

import com.weibo.sdk.android.l;

class SilentRequestListener implements com.weibo.sdk.android.net.g {
	final WeiboHelper helper;

	SilentRequestListener(WeiboHelper helper) {
		this.helper = helper;
	}

	@Override
	public void a(l e) {
	}

	@Override
	public void a(String response) {
	}
}
