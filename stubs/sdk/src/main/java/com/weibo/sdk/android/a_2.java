package com.weibo.sdk.android;

import android.text.TextUtils;

/**
 * Stand-in for the Weibo SDK's access token (Oauth2AccessToken, obfuscated as a_2): a token and
 * the time it expires. A run or a test supplies the token; nothing here signs anyone in.
 */
public class a_2 {
	private final String token;
	private long expiresTime;

	/** expiresIn is in seconds from now; an unreadable value leaves the token expired. */
	public a_2(String token, String expiresIn) {
		this.token = token;
		try {
			expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		} catch (NumberFormatException e) {
			expiresTime = 0;
		}
	}

	/** The token string. */
	public String b() {
		return token;
	}

	/** Whether the session is valid: a token that has not expired. */
	public boolean a() {
		return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
	}

	/** Expiry time in milliseconds. */
	public long d() {
		return expiresTime;
	}
}
