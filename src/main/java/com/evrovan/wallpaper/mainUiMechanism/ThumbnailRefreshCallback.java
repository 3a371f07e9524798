/*
 * Load-more handler for the category page. When the repository has no selected groups, it asks the
 * presenter's fragment to reload the tabs with argument 3.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import com.evrovan.wallpaper.model.WallpaperRepository;

class ThumbnailRefreshCallback implements LoadMoreListener {
	final ErjiPagePresenter presenter;
	
	
	ThumbnailRefreshCallback(ErjiPagePresenter presenter) {
		this.presenter = presenter;
	}
	@Override
	public void onLoadMore() {
        if(WallpaperRepository.getInstance().getSelectedGroupCount() == 0) {
        	presenter.fragment.reloadTabs(3);
        }
	}
}
