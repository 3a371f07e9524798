/*
 * Opens the preview for the list header banner, ignoring clicks that come less than a second
 * apart.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

import com.evrovan.wallpaper.model.WallpaperRepository;

class HeaderClickListener implements View.OnClickListener {

	private long lastClickTime;
	final ThumbnailFragment2 fragment;

	HeaderClickListener(ThumbnailFragment2 fragment) {
		this.fragment = fragment;
		this.lastClickTime = 0;
	}
	
	@Override
	public void onClick(View v) {
		long current = System.currentTimeMillis();
		// 一秒内的重复点击忽略
		if (current - lastClickTime < 1000 && current - lastClickTime >= 0) {
			lastClickTime = current;
			return;
		}
		lastClickTime = current;
		BoutiqueItemTag tag = new BoutiqueItemTag();
		tag.position = -1;
		tag.timestamp = WallpaperRepository.getInstance().getWallpaperId();
		tag.contentId = WallpaperRepository.getInstance().getWallpaperContentId();
		fragment.itemClickListener.onItemClick(0, tag);
	}
}
