/*
 * Reports home data results to record listeners. what 1 becomes type 1 with a null record; every
 * other what value is passed through as the type, with the payload cast to WallpaperGroup.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.mainUiMechanism.callback.RecordCallback;
import com.evrovan.wallpaper.model.WallpaperGroup;

/**
 * 将记录请求的结果通知给记录监听器
 */
class RecordHandler extends Handler {
	/**
	 * 处理收到的信息
	 *
	 * @param msg 信息
	 */
	@Override
	public void handleMessage(final Message msg) {
		if (ImageRequestManager.recordListeners.size() == 0) {
			return;
		}

		ResultState state = new ResultState();
		if (msg.what == 1) {
			state.setResultType(1);
			for (RecordCallback listener : ImageRequestManager.recordListeners) {
				listener.onRecordLoaded(null, state);
			}

			return;
		}

		// For example, what 0 yields type 0 with the loaded group.
		state.setResultType(msg.what);
		for (RecordCallback listener : ImageRequestManager.recordListeners) {
			listener.onRecordLoaded(((WallpaperGroup) msg.obj), state);
		}
	}
}
