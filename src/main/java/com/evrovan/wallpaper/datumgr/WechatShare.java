/*
 * Sends an image with a title to Weibo, a WeChat chat or WeChat Moments through ShareManager, and
 * logs each share with Pingback. The two WeChat methods first check that WeChat is installed and
 * show a toast otherwise, while the Weibo path runs on a new WeiboShareThread.
 */
package com.evrovan.wallpaper.datumgr;

import android.app.Activity;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.share.ShareManager;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Pingback;

public class WechatShare {
	Activity activity;

	public WechatShare(Activity activity) {
		this.activity = activity;
	}

	public void shareToWeibo(String label, String title, String fullPath) {
		// The thread's constructor takes title, path and label in that order, unlike this method's
		// parameters.
		new WeiboShareThread(this, title, fullPath, label).start();
	}

	public void shareToWechat(String title, String fullPath, String label) {
		if (AppUtil.isWeixinInstalled(activity)) {
			ShareManager.getInstance().shareImageToWechatSession(title,
					fullPath);
			Pingback.getInstance().send(31, label);
		} else {
			AppUtil.showToast(
					activity,
					activity.getString(R.string.wechat_not_install));
		}
	}

	public void shareToWechatMoments(String title, String fullPath,
			String label) {
		if (AppUtil.isWeixinInstalled(activity)) {
			ShareManager.getInstance().shareImageToWechatTimeline(title,
					fullPath);
			Pingback.getInstance().send(32, label);
		} else {
			AppUtil.showToast(
					activity,
					activity.getString(R.string.wechat_not_install));
		}
	}

}
