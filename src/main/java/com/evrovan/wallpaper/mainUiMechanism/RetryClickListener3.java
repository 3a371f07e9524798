/*
 * Retry button on the empty view: returns the view to state 0 and requests category "100" again,
 * the same one ThumbnailFragment2 loads first.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

import com.evrovan.wallpaper.model.WallpaperRepository;

class RetryClickListener3 implements View.OnClickListener {

	private final EmptyView emptyView;
	final ThumbnailFragment2 fragment;

	RetryClickListener3(ThumbnailFragment2 fragment, EmptyView emptyView) {
		this.fragment = fragment;
		this.emptyView = emptyView;
	}

	@Override
	public void onClick(View v) {
		
		emptyView.setState(0);
		
		String errCode = "100";
		
		// Set before the request so that updateFooter's pingback reports this category.
		WallpaperRepository.getInstance().setCurrentCateId(errCode);
		fragment.requestManager.requestImage(errCode);
	}

}
