package com.evrovan.wallpaper.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by a screen for com.evrovan.wallpaper.action.PUSH_FEEDBACK_MSG; tells it that a
 * feedback reply has arrived by push.
 */
public class FeedBackMessageReceiver extends BroadcastReceiver {

	private final PushCallback callback;

	public FeedBackMessageReceiver(PushCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		callback.onFinished();
	}
}
