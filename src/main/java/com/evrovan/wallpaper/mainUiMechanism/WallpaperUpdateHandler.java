/*
 * Handles next-page results for a category list with what codes 3 to 5. what 5 replaces the stored
 * data through applyRequest and calls onSuccess with type 2 and refreshed set. what 4 appends the
 * items and calls onFailure with the key and type 4. what 3 calls onFailure with type 1 and a null
 * key.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.mainUiMechanism.callback.StringCallback;
import com.evrovan.wallpaper.model.LoadRequest;
import com.evrovan.wallpaper.model.WallpaperRepository;

/**
 * 处理翻页请求的结果并通知类别监听器
 */
class WallpaperUpdateHandler extends Handler {
	/**
	 * 处理接收到的消息
	 *
	 * @param msg 消息
	 */
	@Override
	public void handleMessage(final Message msg) {
		if (ImageRequestManager.categoryListeners.size() == 0) {
			return;
		}

		ResultState state = new ResultState();
		LoadRequest request;
		switch (msg.what) {
			case 4:
			case 5: {
				if (msg.what == 5) {
					state.setResultType(2);
					state.setRefreshed(true);
					request = (LoadRequest) msg.obj;
					WallpaperRepository.getInstance().applyRequest(request);
					for (StringCallback listener : ImageRequestManager.categoryListeners) {
						listener.onSuccess(request.key, state);
					}
				} else {
					state.setResultType(4);
					request = (LoadRequest) msg.obj;
					// Appending keeps the existing items, so the list grows by this page instead
					// of being replaced.
					WallpaperRepository.getInstance().appendItems(request);
					for (StringCallback listener : ImageRequestManager.categoryListeners) {
						listener.onFailure(request.key, state);
					}
				}
				break;
			}
			case 3: {
				state.setResultType(1);
				for (StringCallback listener : ImageRequestManager.categoryListeners) {
					listener.onFailure(null, state);
				}
				break;
			}
			default: {
				break;
			}
		}
	}
}
