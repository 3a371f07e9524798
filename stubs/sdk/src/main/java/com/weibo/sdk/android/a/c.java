package com.weibo.sdk.android.a;

import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.l;
import com.weibo.sdk.android.net.g;

/**
 * Stand-in for the Weibo SDK's users API (UsersAPI, obfuscated as a.c). There is no user directory
 * here, so looking a user up is answered as the server answers an unknown user.
 */
public class c {
	private final a_2 token;

	public c(a_2 token) {
		this.token = token;
	}

	/** Shows the user with this uid. */
	public void a(long uid, g listener) {
		if (token == null || !token.a()) {
			listener.a(new l("expired_token"));
			return;
		}
		listener.a(new l("User does not exists: " + uid));
	}
}
