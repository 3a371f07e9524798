/*
 * Parses a user JSON response for its name, saves it as the nickname in preferences, then sends
 * message 17 if a handler was given.
 */
package com.evrovan.wallpaper.share;

import android.os.Handler;

import com.evrovan.wallpaper.util.Logger;
import com.evrovan.wallpaper.util.WallpaperPrefs;
import com.weibo.sdk.android.l;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class UserNameListener implements com.weibo.sdk.android.net.g {

	final WeiboHelper helper;
	private final Handler handler;

	UserNameListener(WeiboHelper helper, Handler handler) {
		this.helper = helper;
		this.handler = handler;
	}

	@Override
	public void a(l error) {
		Logger.verbose("TAG", error.getMessage());
	}

	@Override
	public void a(String response) {
		String name = null;
		try {
			JSONTokener jsonParser = new JSONTokener(response);
			JSONObject user = (JSONObject) jsonParser.nextValue();
			name = user.getString("name");
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse failure returns early, so neither the nickname nor the message is written.
			return;
		}
		WallpaperPrefs.getInstance().setSinaNick(name);
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(17));
		}
	}
}
