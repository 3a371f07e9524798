/*
 * Holds the Weibo login state and runs login, sharing and user-name lookup against it. The token
 * is restored from preferences on construction and replaced by WeiboAuthListener after a login; a
 * share made while unauthorized or expired posts a login carrying the share, which runs
 * afterwards. Results reach the caller as messages on the Handler passed in.
 */
package com.evrovan.wallpaper.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.evrovan.wallpaper.util.Logger;
import com.evrovan.wallpaper.util.WallpaperPrefs;
import com.weibo.sdk.android.a_2;

public class WeiboHelper {

	a_2 accessToken;
	private com.weibo.sdk.android.b.a ssoHandler;

	public static boolean isWeiboClientSupported(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			String ver = pm.getPackageInfo("com.sina.weibo", 0).versionName;
			// Version names are compared with String.compareTo; a missing package counts as
			// unsupported.
			return ver.compareTo("3.0.0") >= 0;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public WeiboHelper() {
		WallpaperPrefs prefs = WallpaperPrefs.getInstance();
		String token = prefs.getSinaAccessToken();
		String expireTime = prefs.getSinaExpiresIn();
		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expireTime)) {
			String expire = "0";
			try {
				// Preferences hold an absolute expiry in milliseconds, turned back into remaining
				// seconds here: 1,000,000 ms ahead gives "1000"; an unparsable value leaves "0".
				expire = String.valueOf((Long.parseLong(expireTime) - System
						.currentTimeMillis()) / 1000);
			} catch (Exception e) {
			}
			accessToken = new a_2(token, expire);
		} else {
			accessToken = null;
		}
	}

	public void clearToken() {
		accessToken = null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// sso 授权回调
		if (null != ssoHandler) {
			// ssoHandler is set only by a login through the installed client, so results are
			// forwarded only after such a login.
			ssoHandler.a(requestCode, resultCode, data);
		}
	}

	public void login(Activity activity, WeiboShareTask callback,
			Handler listener) {
		WeiboAuthListener weiboListener = new WeiboAuthListener(this, listener,
				callback);
		try {
			Class.forName("com.weibo.sdk.android.b.a");
		} catch (ClassNotFoundException e) {
			Logger.verbose("TAG", "com.weibo.sdk.android.sso.SsoHandler not found");
		}
		com.weibo.sdk.android.e weiboApi = com.weibo.sdk.android.e.a("",
				"http://wallpaper.example");
		// With a supported client the login goes through ssoHandler and needs onActivityResult
		// forwarded; otherwise weiboApi handles it with forcelogin set to true.
		if (isWeiboClientSupported(activity)) {
			ssoHandler = new com.weibo.sdk.android.b.a(activity, weiboApi);
			ssoHandler.a(weiboListener);
		} else {
			com.weibo.sdk.android.m params = new com.weibo.sdk.android.m();
			params.a("forcelogin", "true");
			weiboApi.a(activity, params, weiboListener);
		}
	}

	public void shareToWeibo(Activity activity, String content, String path,
			String shareId, Handler handler) {
		WeiboShareTask callback = new WeiboShareTask(this, handler, content, path,
				shareId);
		// isAuthorized is checked first so isTokenValid is never reached with a null token.
		if (!isAuthorized() || !isTokenValid()) {
			// Login is posted rather than called, so it runs later on the handler's thread.
			handler.post(new LoginRunnable(this, activity, callback, handler));
		} else {
			callback.execute();
			if (shareId != null) {
				new com.weibo.sdk.android.a.a(accessToken).a(shareId, listener);
			}
		}
	}

	public boolean isAuthorized() {
		return accessToken != null && accessToken.b() != null;
	}

	public boolean isTokenValid() {
		return (accessToken.a() && accessToken.d() > System.currentTimeMillis());
	}

	public void fetchUserName(Handler handler) {
		com.weibo.sdk.android.a.c mUsersAPI = new com.weibo.sdk.android.a.c(
				accessToken);
		long uid = 0;
		try {
			uid = Long.parseLong(userId);
		} catch (NumberFormatException e1) {
			// Without a numeric user id, including a null one, the lookup is skipped and nothing
			// is reported.
			return;
		}
		mUsersAPI.a(uid, new UserNameListener(this, handler));
	}

	/**
	 * Shared listener for follow-up requests whose results are ignored.
	 */
	com.weibo.sdk.android.net.g listener = new SilentRequestListener(this);

	/**
	 * Set by WeiboAuthListener after a login; null until then.
	 */
	String userId;
}
