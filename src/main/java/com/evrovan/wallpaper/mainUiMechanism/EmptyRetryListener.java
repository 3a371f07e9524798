package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

/**
 * Retry button on the empty view: resets its state to 0, then repeats the two initial requests
 * from HotFragment.
 */
class EmptyRetryListener implements View.OnClickListener {
	final HotFragment fragment;
	private final EmptyView emptyView;
	
	EmptyRetryListener(HotFragment fragment, EmptyView emptyView) {
		this.fragment = fragment;
		this.emptyView = emptyView;
	}
	
	@Override
	public void onClick(View view) {
	    emptyView.setState(0);
	    fragment.imageRequestManager.requestWallpaperLoad("0");
	    fragment.imageRequestManager.requestFavoriteAdd("0");
	}
}
