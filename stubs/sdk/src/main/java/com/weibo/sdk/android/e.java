package com.weibo.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK's entry (Weibo, obfuscated as e). Its sign-in dialog has no Weibo
 * server to load here, so it reports a dialog error and signs in no one.
 */
public class e {
	private final String redirectUrl;

	private e(String appKey, String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public static e a(String appKey, String redirectUrl) {
		return new e(appKey, redirectUrl);
	}

	/** Opens the sign-in dialog with the given parameters. */
	public void a(Context context, m params, g listener) {
		listener.a(new k("Weibo sign-in page unreachable: " + redirectUrl));
	}
}
