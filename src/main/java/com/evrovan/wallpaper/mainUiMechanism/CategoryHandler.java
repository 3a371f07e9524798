/*
 * Turns banner results for a category into repository state and category-listener callbacks. A
 * message with what 0 is reported as result type 1 with no payload. A message with what 1 carries
 * a BannerInfo whose text URL, picture URL and wpId are saved to the repository before listeners
 * get it with type 3. Any other what value is ignored.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.loader.BannerInfo;
import com.evrovan.wallpaper.mainUiMechanism.callback.StringCallback;
import com.evrovan.wallpaper.model.WallpaperRepository;

/**
 * 保存返回的地址信息并通知类别监听器
 */
class CategoryHandler extends Handler {
	/**
	 * 操作接收的消息
	 *
	 * @param msg 消息
	 */
	@Override
	public void handleMessage(final Message msg) {
		// With no listener registered the message is dropped, and the repository is not updated
		// either.
		if (ImageRequestManager.categoryListeners.size() == 0) {
			return;
		}

		ResultState state = new ResultState();
		if (msg.what == 0) {
			state.setResultType(1);
			for (StringCallback listener : ImageRequestManager.categoryListeners) {
				listener.onResponse(null, state);
			}

			return;
		} else if (msg.what == 1) {
			BannerInfo info = ((BannerInfo) msg.obj);
			String picUrl = info.picUrl;
			String wpId = info.wpId;
			String txtUrl = info.txtUrl;
			WallpaperRepository.getInstance().setPreviewUrl(txtUrl);
			WallpaperRepository.getInstance().setThumbnailUrl(picUrl);
			WallpaperRepository.getInstance().setFullUrl(wpId);
			state.setResultType(3);
			for (StringCallback listener : ImageRequestManager.categoryListeners) {
				listener.onResponse(((BannerInfo) msg.obj), state);
			}
		}
	}
}
