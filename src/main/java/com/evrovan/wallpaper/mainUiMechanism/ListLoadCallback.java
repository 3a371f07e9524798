/*
 * Load-more handler for HotFragment: it requests the next hot page only while the repository's
 * filter id is 0.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import com.evrovan.wallpaper.model.WallpaperRepository;

class ListLoadCallback implements LoadMoreListener {
	final HotFragment fragment;
	
	ListLoadCallback(HotFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onLoadMore() {
		if (WallpaperRepository.getInstance().getFilterId() == 0) {
			fragment.imageRequestManager.requestHotNextPage();
		}
	}
}
