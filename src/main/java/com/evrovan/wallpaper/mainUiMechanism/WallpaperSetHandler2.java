package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.mainUiMechanism.callback.StatusCallback;
import com.evrovan.wallpaper.model.LoadRequest;
import com.evrovan.wallpaper.model.WallpaperRepository;

/**
 * 保存列表请求的结果、重置选中位置并通知页面监听器
 */
class WallpaperSetHandler2 extends Handler {
	/**
	 * 通知监听器文本
	 *
	 * @param value       消息内容
	 * @param resultState 结果
	 */
	protected void notifyListenersText(final Object value, final ResultState resultState) {
		// A null value reaches onTabsLoaded as "null".
		for (StatusCallback listener : ImageRequestManager.pageListeners) {
			listener.onTabsLoaded(value + "", resultState);
		}
	}

	/**
	 * 保存结果并通知监听器
	 *
	 * @param element 结果
	 * @param result  结果状态
	 */
	protected void applyWallpaperAndNotify(final Object element, final ResultState result) {
		// The sub-category tabs, group and indicator colour are stored and the selection is reset to 0 before any
		// listener runs.
		LoadRequest request = (LoadRequest) element;
		WallpaperRepository repository = WallpaperRepository.getInstance();
		repository.setItems(request.subTypes);
		repository.addGroup(request);
		repository.setIndicatorColor(request.searchKeyword);
		repository.setSelectedIndex(0);
		// On API levels below 11, checked items are also cleared.
		if (Build.VERSION.SDK_INT < 11) {
			repository.clearChecked();
		}

		for (StatusCallback listener : ImageRequestManager.pageListeners) {
			listener.onTabsLoaded(request.key, result);
		}
	}

	/**
	 * 处理接收到的消息
	 *
	 * @param msg 消息
	 */
	@Override
	public void handleMessage(final Message msg) {
		// With no page listeners, the repository keeps its old group and selection.
		if (ImageRequestManager.pageListeners.size() == 0) {
			return;
		}

		ResultState state = new ResultState();
		// what 0 and 2 store and reset. what 2 sets refreshed only when arg1 is 1. what 1 forwards
		// text with type 1.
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

				this.applyWallpaperAndNotify(msg.obj, state);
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
