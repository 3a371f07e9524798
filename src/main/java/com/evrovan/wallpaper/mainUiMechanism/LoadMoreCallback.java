/*
 * Asks for the next page only while WallpaperRepository reports page 0; ThumbnailFragment2 treats
 * page 1 as the last page.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import com.evrovan.wallpaper.model.WallpaperRepository;

class LoadMoreCallback implements LoadMoreListener {
	
	final ThumbnailFragment2 fragment;

	LoadMoreCallback(ThumbnailFragment2 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onLoadMore() {
		if (WallpaperRepository.getInstance().getCurrentPage() == 0) {
			fragment.requestManager.requestNextPage();
		}
	}
}
