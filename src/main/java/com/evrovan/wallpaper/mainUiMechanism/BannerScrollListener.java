/*
 * Keeps the banner layout scrolled in step with the list header, so the banner follows the header
 * as the list moves. This happens only while the image wall itself sits at scroll offset zero.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;
import android.widget.AbsListView;

class BannerScrollListener implements AbsListView.OnScrollListener {
	final ErjiFragment fragment;
	
	private ImageWallLayout imageWallLayout;
	private BannerLayout bannerLayout;
	private View headerView;
	
	
	public BannerScrollListener(ErjiFragment fragment, ImageWallLayout imageWallLayout, BannerLayout bannerLayout, View headerView) {
		this.fragment = fragment;
		this.imageWallLayout = imageWallLayout;
		this.bannerLayout = bannerLayout;
		this.headerView = headerView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if(firstVisibleItem == 0 && headerView != null && bannerLayout != null && imageWallLayout.getScrollY() == 0) {
			int top = headerView.getTop();
			// The header's top goes negative as it scrolls up, so negating it moves the banner by
			// the same amount: top -120 gives scrollTo(0, 120).
			bannerLayout.scrollTo(0, -top);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Unlike onScroll, this path checks neither firstVisibleItem nor nulls, so the header and
		// banner must be non-null here.
		if(imageWallLayout.getScrollY() == 0) {
			int top = headerView.getTop();
			bannerLayout.scrollTo(0, -top);
		}
	}

}
