package com.weibo.sdk.android.a;

import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.l;
import com.weibo.sdk.android.net.g;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Weibo SDK's friendships API (FriendshipsAPI, obfuscated as a.a): a follow is
 * recorded in {@link #followed} and answered like the server would.
 */
public class a {
	/** Every account followed, in order, as {token, screenName}. */
	public static final List<String[]> followed = new ArrayList<String[]>();

	private final a_2 token;

	public a(a_2 token) {
		this.token = token;
	}

	/** Follows the account with this screen name. */
	public void a(String screenName, g listener) {
		if (token == null || !token.a()) {
			listener.a(new l("expired_token"));
			return;
		}
		synchronized (followed) {
			followed.add(new String[] { token.b(), screenName });
		}
		try {
			listener.a(new JSONObject().put("screen_name", screenName).toString());
		} catch (JSONException e) {
			listener.a(new l(e.getMessage()));
		}
	}
}
