/*
 * Receives the result of a Weibo login and turns it into handler messages or a resumed share. The
 * three other callbacks each send one fixed message, 16, 15 or 7; a non-empty result bundle is
 * saved as token, expiry, nickname and user id, and then either the pending share runs or message
 * 8 reports the login.
 */
package com.evrovan.wallpaper.share;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.evrovan.wallpaper.util.WallpaperPrefs;
import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.k;
import com.weibo.sdk.android.l;

class WeiboAuthListener implements com.weibo.sdk.android.g {

	final WeiboHelper helper;
	private final WeiboShareTask callback;
	private final Handler handler;

	WeiboAuthListener(WeiboHelper helper, Handler handler,
			WeiboShareTask callback) {
		this.helper = helper;
		this.handler = handler;
		this.callback = callback;
	}

	@Override
	public void a() {
		handler.sendMessage(handler.obtainMessage(16));
	}

	@Override
	public void a(k error) {
		handler.sendMessage(handler.obtainMessage(15));
	}

	@Override
	public void a(l exception) {
		handler.sendMessage(handler.obtainMessage(7));
	}

	@Override
	public void a(Bundle values) {
		// An empty bundle sends no message at all.
		if (!values.isEmpty()) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			String name = values.getString("userName");
			String uid = values.getString("uid");
			helper.userId = uid;
			WallpaperPrefs prefs = WallpaperPrefs.getInstance();
			prefs.setSinaAccessToken(token);
			try {
				// Stores an absolute expiry in milliseconds: expires_in "3600" saves the current
				// time plus 3,600,000; an unparsable value saves "0".
				prefs.setSinaExpiresIn(String.valueOf(System.currentTimeMillis()
						+ Long.parseLong(expires_in) * 1000));
			} catch (Exception e) {
				// 已经获取 token
				prefs.setSinaExpiresIn("0");
				e.printStackTrace();
			}

			prefs.setSinaNick(name);
			// The token is set before the task runs because execute reads helper.accessToken, and
			// userId was set above for fetchUserName to parse.
			helper.accessToken = new a_2(token, expires_in);
			if (callback != null) {
				callback.execute();
				if (TextUtils.isEmpty(name)) {
					// With a null handler the name is saved but no message follows.
					helper.fetchUserName(null);
				}
			} else {
				// arg1 is 1 when the login supplied a user name, 0 otherwise.
				handler.sendMessage(handler.obtainMessage(8,
						(!TextUtils.isEmpty(name)) ? 1 : 0, -1, null));
			}
		}
	}
}
