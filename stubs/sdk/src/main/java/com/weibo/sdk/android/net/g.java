package com.weibo.sdk.android.net;

import com.weibo.sdk.android.l;

/**
 * Stand-in for the Weibo SDK's request listener (RequestListener, obfuscated as net.g).
 */
public interface g {
	/** The request succeeded with this JSON response. */
	void a(String response);

	void a(l error);
}
