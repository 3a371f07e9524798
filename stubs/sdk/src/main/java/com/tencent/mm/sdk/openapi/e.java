package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat SDK's API (IWXAPI, obfuscated as e). There is no WeChat app to hand a
 * message to: each request sent is recorded in {@link #sent} instead.
 */
public class e {
	/** Every request sent, in order. */
	public static final List<j> sent = new ArrayList<j>();

	private final String appId;
	private boolean registered;

	e(String appId) {
		this.appId = appId;
	}

	/** Registers the app id; later requests are sent under it. */
	public boolean a(String appId) {
		registered = appId != null && appId.equals(this.appId);
		return registered;
	}

	/** Hands an intent from WeChat to the handler; no WeChat sends any here. */
	public boolean a(Intent intent, f handler) {
		return false;
	}

	/** Sends a request; refused before registration or without a message. */
	public boolean a(j req) {
		if (!registered || req == null || req.b == null || req.b.mediaObject == null) {
			return false;
		}
		synchronized (sent) {
			sent.add(req);
		}
		return true;
	}
}
