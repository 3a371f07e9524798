package com.weibo.sdk.android;

import android.os.Bundle;

/**
 * Stand-in for the Weibo SDK's sign-in listener (WeiboAuthListener, obfuscated as g).
 */
public interface g {
	/** Cancelled. */
	void a();

	/** The sign-in dialog failed. */
	void a(k error);

	/** The server refused. */
	void a(l exception);

	/** Signed in: access_token, expires_in, userName, uid. */
	void a(Bundle values);
}
