package com.weibo.sdk.android;

/**
 * Stand-in for the Weibo SDK's dialog error (WeiboDialogError, obfuscated as k).
 */
public class k extends Exception {
	public k(String message) {
		super(message);
	}
}
