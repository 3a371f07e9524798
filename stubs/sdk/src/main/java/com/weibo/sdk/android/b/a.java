package com.weibo.sdk.android.b;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.e;
import com.weibo.sdk.android.g;
import com.weibo.sdk.android.k;

/**
 * Stand-in for the Weibo SDK's single sign-on through the Weibo client (SsoHandler, obfuscated as
 * b.a). No client can sign anyone in here: authorize reports a dialog error, and only a result
 * that carries an access_token completes a pending sign-in.
 */
public class a {
	private g listener;

	public a(Activity activity, e weibo) {
	}

	/** Authorize. */
	public void a(g listener) {
		this.listener = listener;
		listener.a(new k("Weibo client sign-in unavailable"));
	}

	/** The client's activity result. */
	public void a(int requestCode, int resultCode, Intent data) {
		if (listener != null && data != null && data.getStringExtra("access_token") != null) {
			g pending = listener;
			listener = null;
			pending.a(data.getExtras());
		}
	}
}
