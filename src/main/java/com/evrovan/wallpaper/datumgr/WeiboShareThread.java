/*
 * Background thread that builds the Weibo share text from a string resource with the title
 * inserted. It then calls ShareManager.shareToWeibo with the image path, the app name and the
 * application's UI handler, and finally logs the share with Pingback.
 */
package com.evrovan.wallpaper.datumgr;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.share.ShareManager;
import com.evrovan.wallpaper.util.Pingback;

class WeiboShareThread extends Thread {
	/**
	 * Package-visible, so run can reach the owner's activity field.
	 */
	final WechatShare owner;
	private final String title;
	private final String fullPath;
	private final String label;

	WeiboShareThread(WechatShare owner, String title, String fullPath,
			String label) {
		super();
		this.owner = owner;
		this.title = title;
		this.fullPath = fullPath;
		this.label = label;
	}

	@Override
	public void run() {
		String text = this.owner.activity.getString(
				R.string.weibo_share_content, new Object[] { this.title });
		WallpaperApplication app = (WallpaperApplication) this.owner.activity
				.getApplication();
		ShareManager.getInstance()
				.shareToWeibo(
						this.owner.activity,
						text,
						this.fullPath,
						this.owner.activity.getString(R.string.app_name),
						app.getUiHandler());
		Pingback.getInstance().send(56, "sina", this.label);
	}
}
