package com.weibo.sdk.android;

/**
 * Stand-in for the Weibo SDK's request error (WeiboException, obfuscated as l).
 */
public class l extends Exception {
	public l(String message) {
		super(message);
	}
}
