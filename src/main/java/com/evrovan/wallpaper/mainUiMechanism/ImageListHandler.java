/*
 * Applies a first-page image list result to the repository and reports it to result listeners.
 * what 0 gives type 0 and what 2 gives type 2, refreshed only when arg1 is 1. Both replace the
 * stored list, title and page info before onComplete runs. what 1 gives type 1 with the payload as
 * a string.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.mainUiMechanism.callback.ObjectCallback;
import com.evrovan.wallpaper.model.WallpaperInfo;
import com.evrovan.wallpaper.model.WallpaperRepository;

/**
 * 保存图片列表请求的结果并通知监听器
 */
class ImageListHandler extends Handler {
	/**
	 * 处理接收的消息
	 *
	 * @param msg 消息
	 */
	@Override
	public void handleMessage(final Message msg) {
		if (ImageRequestManager.resultListeners.size() == 0) {
			return;
		}

		ResultState state = new ResultState();
		switch (msg.what) {
			case 2:
			case 0: {
				if (msg.what == 0) {
					state.setResultType(0);
				} else {
					state.setResultType(2);
					if (msg.arg1 == 1) {
						state.setRefreshed(true);
					}
				}

				WallpaperInfo info = ((WallpaperInfo) msg.obj);
				WallpaperRepository.getInstance().setWallpaperList(info.items);
				WallpaperRepository.getInstance().setListTitle(info);
				WallpaperRepository.getInstance().refreshPageInfo(info);
				for (ObjectCallback listener : ImageRequestManager.resultListeners) {
					listener.onComplete(msg.obj, state);
				}
				break;
			}
			case 1: {
				state.setResultType(1);
				for (ObjectCallback listener : ImageRequestManager.resultListeners) {
					// The concatenation turns a null payload into the string "null" instead of
					// passing null.
					listener.onComplete(msg.obj + "", state);
				}
				break;
			}
			default: {
				break;
			}
		}
	}
}
