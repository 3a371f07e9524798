/*
 * Shares a local image file to WeChat, either to the timeline or to a chat session, through one
 * API object obtained at construction. Each share builds an image message pointing at the file,
 * attaches a thumbnail fitted into a 150-pixel square, and sends a request carrying a timestamp
 * transaction id.
 */
package com.evrovan.wallpaper.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.util.Logger;
import com.evrovan.wallpaper.util.AppUtil;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.j;
import com.tencent.mm.sdk.openapi.n;

public class WechatShareHelper {
	private com.tencent.mm.sdk.openapi.e api;

	/**
	 * Edge length in pixels of the square box the thumbnail is fitted into.
	 */
	private final int thumbSize = 150;

	public WechatShareHelper() {
		api = n.a(
				WallpaperApplication.getAppContext(),
				"", false);
		boolean ret = api.a("");
		Logger.verbose("TAG", "wechat_ret:" + ret);
	}

	/**
	 * A null type gives just the current millisecond count; otherwise the type is prefixed, so
	 * "img" at 1234 ms gives "img1234".
	 */
	private String buildTransactionId(String type) {
		return ((type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis());
	}

	public void handleIntent(Intent intent, com.tencent.mm.sdk.openapi.f handler) {
		api.a(intent, handler);
	}

	public void shareToTimeline(String title, String imageUri) {

		WXImageObject imgObj = new WXImageObject();
		imgObj.setImagePath(imageUri);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		BitmapFactory.Options optionsSample = new BitmapFactory.Options();

		// The first pass fills only the image bounds into the options and returns null, so the
		// sample size can be chosen without loading the full image.
		optionsSample.inJustDecodeBounds = true;
		Bitmap bmp = BitmapFactory.decodeFile(imageUri, optionsSample);
		optionsSample.inSampleSize = AppUtil.calculateInSampleSize(
				optionsSample, thumbSize, thumbSize);
		optionsSample.inJustDecodeBounds = false;

		bmp = BitmapFactory.decodeFile(imageUri, optionsSample);
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int thumbWidth = thumbSize;
		int thumbHeight = thumbSize;
		// Keeps the aspect ratio inside the box: a 600x300 sample gives 150x75, 300x600 gives
		// 75x150, and a square stays 150x150.
		if (width > height) {
			thumbHeight = thumbHeight * height / width;
		} else {
			thumbWidth = thumbWidth * width / height;
		}

		Bitmap thumbNail = Bitmap.createScaledBitmap(bmp, thumbWidth,
				thumbHeight, true);
		// The sampled bitmap is recycled after scaling; only the scaled thumbnail is used from
		// here on.
		bmp.recycle();

		// 设置缩略图
		msg.thumbData = com.tencent.mm.sdk.platformtools.o.a(thumbNail, true);

		j req = new j();
		req.a = buildTransactionId(null);
		req.b = msg;
		// Timeline and session sharing differ only in this value, 1 here and 0 in shareToSession.
		req.c_3 = 1;

		api.a(req);
	}

	public void shareToSession(String title, String imageUri) {

		WXImageObject imgObj = new WXImageObject();
		imgObj.setImagePath(imageUri);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		 BitmapFactory.Options optionsSample = new BitmapFactory.Options();

			optionsSample.inJustDecodeBounds = true;
			Bitmap bmp = BitmapFactory.decodeFile(imageUri, optionsSample);
			optionsSample.inSampleSize = AppUtil.calculateInSampleSize(optionsSample, thumbSize, thumbSize);
			optionsSample.inJustDecodeBounds = false;
			
			bmp = BitmapFactory.decodeFile(imageUri, optionsSample);
			int width = bmp.getWidth();
			int height = bmp.getHeight();
			int thumbWidth = thumbSize;
			int thumbHeight = thumbSize;
			if (width > height) {
				thumbHeight = thumbHeight * height / width ;
			} else {
				thumbWidth = thumbWidth * width /height;
			}

			Bitmap thumbNail = Bitmap.createScaledBitmap(bmp, thumbWidth,
					thumbHeight, true);
			bmp.recycle();
		// 设置缩略图
		msg.thumbData = com.tencent.mm.sdk.platformtools.o.a(thumbNail, true);

		j req = new j();
		req.a = buildTransactionId(null);
		req.b = msg;
		req.c_3 = 0;

		api.a(req);
	}

}
