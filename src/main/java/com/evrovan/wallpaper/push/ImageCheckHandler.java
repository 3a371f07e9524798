/*
 * Shows the image notification for a downloaded push, but only when the small cached image file
 * exists and is non-empty; otherwise the message is dropped and nothing is shown.
 */
package com.evrovan.wallpaper.push;

import android.os.Handler;
import android.os.Message;

import java.io.File;

class ImageCheckHandler extends Handler{
	final MessageReceiver receiver;

	ImageCheckHandler(MessageReceiver receiver) {
	   this.receiver = receiver;
	}
	@Override
	public void handleMessage(Message msg) {
		
		File small = new File(receiver.context.getCacheDir(),"notification_image_small.png");
		if(small.exists() && small.length() > 0){
			receiver.showNotificationWithImage(receiver.context, receiver.intent, (PushMessage)msg.obj);
		}
	}
}
