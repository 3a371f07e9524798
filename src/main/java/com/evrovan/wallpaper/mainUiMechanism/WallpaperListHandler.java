/*
 * Applies a category list result to the repository and reports it to category listeners through
 * onSuccess. what 0 and 2 apply the LoadRequest and pass its key, with type 2 marked refreshed
 * only when arg1 is 1. what 1 reports type 1 with a null key.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.mainUiMechanism.callback.StringCallback;
import com.evrovan.wallpaper.model.LoadRequest;
import com.evrovan.wallpaper.model.WallpaperRepository;

/**
 * 保存列表请求的结果并通知类别监听器
 */
class WallpaperListHandler extends Handler {
	/**
	 * 处理接收的消息
	 *
	 * @param msg 消息
	 */
	@Override
	public void handleMessage(final Message msg) {
		// With no listener registered the result is neither applied nor reported.
		if (ImageRequestManager.categoryListeners.size() == 0) {
			return;
		}

		ResultState state = new ResultState();
		LoadRequest request;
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

				request = (LoadRequest) msg.obj;
				WallpaperRepository.getInstance().applyRequest(request);
				for (StringCallback listener : ImageRequestManager.categoryListeners) {
					listener.onSuccess(request.key, state);
				}
				break;
			}
			case 1: {
				state.setResultType(1);
				for (StringCallback listener : ImageRequestManager.categoryListeners) {
					listener.onSuccess(null, state);
				}
				break;
			}
			default: {
				break;
			}
		}
	}
}
