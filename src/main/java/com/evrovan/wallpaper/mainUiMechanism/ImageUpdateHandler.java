/*
 * Handles next-page results for the image list using what codes 3 to 5, unlike ImageListHandler,
 * which uses 0 to 2. what 5 replaces the list, title and page info, then calls onComplete with
 * type 2 and refreshed set. what 4 appends the page and updates the title, then calls onError with
 * the page and type 4. what 3 calls onError with type 1 and no payload.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.mainUiMechanism.callback.ObjectCallback;
import com.evrovan.wallpaper.model.WallpaperInfo;
import com.evrovan.wallpaper.model.WallpaperRepository;

/**
 * 图片更新处理
 */
class ImageUpdateHandler extends Handler {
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
			case 4:
			case 5: {
				if (msg.what == 5) {
					state.setResultType(2);
					state.setRefreshed(true);
					WallpaperInfo info = ((WallpaperInfo) msg.obj);
					WallpaperRepository.getInstance().setWallpaperList(info.items);
					WallpaperRepository.getInstance().setListTitle(info);
					WallpaperRepository.getInstance().refreshPageInfo(info);
					for (ObjectCallback listener : ImageRequestManager.resultListeners) {
						listener.onComplete(msg.obj, state);
					}
				} else {
					state.setResultType(4);
					WallpaperInfo info = ((WallpaperInfo) msg.obj);
					// Appending leaves the page info unchanged, unlike the what 5 branch, which
					// calls refreshPageInfo.
					WallpaperRepository.getInstance().appendPage(info);
					WallpaperRepository.getInstance().setListTitle(info);
					for (ObjectCallback listener : ImageRequestManager.resultListeners) {
						listener.onError(msg.obj, state);
					}
				}
				break;
			}
			case 3: {
				state.setResultType(1);
				for (ObjectCallback listener : ImageRequestManager.resultListeners) {
					listener.onError(null, state);
				}
				break;
			}
			default: {
				break;
			}
		}
	}
}
