/*
 * Resolves and downloads the images for a push before its notification is shown. run queries the
 * push's small-picture URL, adding the display density, the push id and the common request
 * parameters. receiver.parseImageUrls turns the JSON reply into a map whose pic1 and pic2 entries
 * replace the message's small and large URLs. Each non-empty URL is saved to a fixed cache file,
 * and then the message is posted to receiver.handler, where ImageCheckHandler checks the small
 * file.
 */
package com.evrovan.wallpaper.push;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.evrovan.wallpaper.imagemanager.NetworkImageUtil;
import com.evrovan.wallpaper.loader.HttpFetcher;
import com.evrovan.wallpaper.util.AppUtil;

import java.io.File;
import java.util.Map;

class ImageDownloadTask implements Runnable {
	final MessageReceiver receiver;
	private final PushMessage message;
	private final Context context;

	ImageDownloadTask(MessageReceiver receiver, Context context, PushMessage message) {
	   this.receiver = receiver;
	   this.context = context;
	   this.message = message;
	}
	@Override
	public void run() {
		File small = new File(receiver.context.getCacheDir(),"notification_image_small.png");
		File large = new File(receiver.context.getCacheDir(),"notification_image_large.png");
		
		float scale = context.getResources().getDisplayMetrics().density;
		/**
		*根据像素密度决定请求哪种尺寸的图片
		*/
		String pid = message.getPushId();
		String pic = message.getSmallPicUrl();
		StringBuilder picUrl = new StringBuilder();
		// With a density of 2.0, the query begins ?dpi=2.0&pid= followed by the push id.
		picUrl.append(pic).append("?").append("dpi=").append(String.valueOf(scale)).append("&").append("pid=").append(pid).append("&").append(AppUtil.getRequestParams());		
		HttpFetcher fetcher = new HttpFetcher();
		fetcher.setConnectTimeout(10000);
		fetcher.setReadTimeout(10000);
		String json = fetcher.fetch(picUrl.toString());
		
		Map<String,String> picMap = receiver.parseImageUrls(json);
		// A null map ends the task without posting anything, so no notification appears.
		if(picMap != null){
			message.setSmallPicUrl(picMap.get("pic1"));
			message.setLargePicUrl(picMap.get("pic2"));
			
			if(!TextUtils.isEmpty(message.getSmallPicUrl())){
				NetworkImageUtil.downloadToFile(small, message.getSmallPicUrl());
			}
			if(!TextUtils.isEmpty(message.getLargePicUrl())){
				NetworkImageUtil.downloadToFile(large, message.getLargePicUrl());
			}
			Message msg = receiver.handler.obtainMessage(0, message);
			receiver.handler.sendMessage(msg);
		}
		
	}
}
