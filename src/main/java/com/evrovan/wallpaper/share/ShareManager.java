/*
 * Single process-wide entry point for sharing that forwards each call to one Weibo helper and one
 * WeChat helper created with it. Because WeiboHelper's constructor restores the saved token from
 * preferences, the first getInstance call loads the login state. The hosting activity must forward
 * onActivityResult for a login through the installed Weibo client to complete.
 */
package com.evrovan.wallpaper.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

public class ShareManager {

	private static volatile ShareManager instance;
	private WeiboHelper weiboHelper;
	private WechatShareHelper wechatHelper;
	private boolean ready = false;

	private ShareManager() {

		weiboHelper = new WeiboHelper();
		wechatHelper = new WechatShareHelper();
	}

	public static ShareManager getInstance() {
		// Double-checked locking: the volatile field publishes the finished instance to other
		// threads, and the second null check stops two threads from both creating one.
		if (instance == null) {
			synchronized (ShareManager.class) {
				if (instance == null) {
					instance = new ShareManager();
				}
			}
		}
		return instance;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		weiboHelper.onActivityResult(requestCode, resultCode, data);
	}

	public void loginWeibo(Activity activity, Handler listener) {
		weiboHelper.login(activity, null, listener);
	}

	public void shareToWeibo(Activity activity, String content, String path,
			String shareId, Handler handler) {
		weiboHelper.shareToWeibo(activity, content, path, shareId, handler);
	}

	public void logoutWeibo() {
		weiboHelper.clearToken();
	}

	public void fetchWeiboUserName(Handler handler) {
		weiboHelper.fetchUserName(handler);
	}

	public void handleWechatIntent(Intent intent,
			com.tencent.mm.sdk.openapi.f handler) {
		wechatHelper.handleIntent(intent, handler);
	}

	public void shareImageToWechatTimeline(String title, String imageUri) {
		wechatHelper.shareToTimeline(title, imageUri);
	}

	public void shareImageToWechatSession(String title, String imageUri) {
		wechatHelper.shareToSession(title, imageUri);
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

}
