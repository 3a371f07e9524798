/*
 * Records a path: a message with what 0 and a non-null obj stores obj's string form in
 * BackgroundCache, and any other message is ignored.
 */
package com.evrovan.wallpaper.lock.background;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class BackgroundHandler extends Handler {
	private Context context;
	public BackgroundHandler(Context context){
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			if(msg.obj!=null){
				BackgroundCache.getInstance().setPath(msg.obj.toString());
			}
		default:
		}
	}
	
}
