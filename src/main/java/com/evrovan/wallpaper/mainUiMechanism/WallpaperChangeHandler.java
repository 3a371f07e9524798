/*
 * Stores a group list result and tells page listeners through onGroupLoaded. what 0 and 2 add the
 * LoadRequest as a group and pass its key, with type 0 or 2, and refreshed is true only when arg1
 * is 1. what 1 passes the payload as text with type 1, and other codes are ignored.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.mainUiMechanism.callback.StatusCallback;
import com.evrovan.wallpaper.model.LoadRequest;
import com.evrovan.wallpaper.model.WallpaperRepository;

/**
 * 保存列表请求的结果并通知页面监听器
 */
class WallpaperChangeHandler extends Handler {
	/**
	 * 通知监听器文本
	 *
	 * @param value 消息内容
	 * @param state 结果状态
	 */
	protected void notifyListenersText(final Object value, final ResultState state) {
		for (StatusCallback listener : ImageRequestManager.pageListeners) {
			// The empty-string concatenation turns a null payload into "null".
			listener.onGroupLoaded(value + "", state);
		}
	}

	/**
	 * 更新并通知监听器
	 *
	 * @param element 结果
	 * @param state   结果状态
	 */
	protected void updateAndNotify(final Object element, final ResultState state) {
		LoadRequest request = (LoadRequest) element;
		// The group is added before the loop so that listeners can look it up by the key they
		// receive.
		WallpaperRepository.getInstance().addGroup(request);
		for (StatusCallback listener : ImageRequestManager.pageListeners) {
			listener.onGroupLoaded(request.key, state);
		}
	}

	/**
	 * 处理接收到的消息
	 *
	 * @param msg 消息
	 */
	@Override
	public void handleMessage(final Message msg) {
		if (ImageRequestManager.pageListeners.size() == 0) {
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
					} else {
						state.setRefreshed(false);
					}
				}

				this.updateAndNotify(msg.obj, state);
				break;
			}
			case 1: {
				state.setResultType(1);
				this.notifyListenersText(msg.obj, state);
				break;
			}
			default: {
				break;
			}
		}
	}
}
