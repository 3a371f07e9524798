package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's send request (SendMessageToWX.Req, obfuscated as j).
 */
public class j {
	/** Transaction id. */
	public String a;
	/** The message. */
	public WXMediaMessage b;
	/** Scene: 0 chat session, 1 timeline. */
	public int c_3;
}
