/*
 * Passes main-thread messages to the registered LabelsCallback. A what of 0 delivers the image
 * list in obj, and any other value reports failure.
 */
package com.evrovan.wallpaper.wp_source;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class LabelsHandler extends Handler {
	
	/**
	 * Static, so every instance shares it.
	 */
	private static LabelsCallback callback;
	
	public void clearCallback() {
		callback = null;
	}
	
	public void setCallback(LabelsCallback callback) {
		LabelsHandler.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		if (callback == null)
			return;

		if (msg.what == 0) {
			List images = (List) msg.obj;
			callback.onLabelsLoaded(images);
		} else {
			callback.onLabelsFailed();
		}
	};
}
