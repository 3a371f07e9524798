package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's image object: a picture given by its file path.
 */
public class WXImageObject {
	public String imagePath;

	public void setImagePath(String path) {
		this.imagePath = path;
	}
}
