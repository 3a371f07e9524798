/*
 * Handles group banner results by storing a BannerInfo's picture URL, text URL and wpId in the
 * repository under its cateId, then reporting that cateId to page listeners with type 3. A what 0
 * message instead passes the payload's string form with type 1, and other what values are ignored.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.loader.BannerInfo;
import com.evrovan.wallpaper.mainUiMechanism.callback.StatusCallback;
import com.evrovan.wallpaper.model.WallpaperRepository;

/**
 * 保存类别的附加信息并通知页面监听器
 */
class DetailHandler extends Handler {
	/**
	 * 处理接收到的信息
	 *
	 * @param msg 消息
	 */
	@Override
	public void handleMessage(final Message msg) {
		if (ImageRequestManager.pageListeners.size() == 0) {
			return;
		}

		ResultState state = new ResultState();
		if (msg.what == 0) {
			state.setResultType(1);
			for (StatusCallback listener : ImageRequestManager.pageListeners) {
				listener.onBannerLoaded(msg.obj.toString(), state);
			}

			return;
		} else if (msg.what == 1) {
			BannerInfo info = ((BannerInfo) msg.obj);
			String picUrl = info.picUrl;
			String txtUrl = info.txtUrl;
			String wpId = info.wpId;
			// Stored before the loop so that listeners already find the new extra info for this
			// cateId.
			WallpaperRepository.getInstance().putExtraInfo(info.cateId, wpId, picUrl, txtUrl);
			state.setResultType(3);
			for (StatusCallback listener : ImageRequestManager.pageListeners) {
				listener.onBannerLoaded(info.cateId, state);
			}
		}
	}
}
