package com.weibo.sdk.android.a;

import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.l;
import com.weibo.sdk.android.net.g;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Weibo SDK's statuses API (StatusesAPI, obfuscated as a.b): an upload posts
 * nothing anywhere but is recorded in {@link #posts} and answered like the server would.
 */
public class b {
	/** Every status posted, in order, as {token, text, imagePath}. */
	public static final List<String[]> posts = new ArrayList<String[]>();

	private final a_2 token;

	public b(a_2 token) {
		this.token = token;
	}

	/** Posts text with a picture; lat and lon may be null. */
	public void a(String text, String imagePath, String lat, String lon, g listener) {
		if (token == null || !token.a()) {
			listener.a(new l("expired_token"));
			return;
		}
		if (imagePath == null || !new File(imagePath).isFile()) {
			listener.a(new l("picture not found: " + imagePath));
			return;
		}
		int id;
		synchronized (posts) {
			posts.add(new String[] { token.b(), text, imagePath });
			id = posts.size();
		}
		try {
			listener.a(new JSONObject().put("id", id).put("text", text).toString());
		} catch (JSONException e) {
			listener.a(new l(e.getMessage()));
		}
	}
}
