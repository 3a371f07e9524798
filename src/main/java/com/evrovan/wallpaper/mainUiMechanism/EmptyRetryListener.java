package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

/**
 * Retry button on the empty view: resets its state to 0, then repeats the two initial requests
 * from HotFragment, or for a ThumbnailFragment its request of image details based on the tag.
 */
class EmptyRetryListener implements View.OnClickListener {
	final HotFragment fragment;
	final ThumbnailFragment owner;
	private final EmptyView emptyView;
	
	EmptyRetryListener(HotFragment fragment, EmptyView emptyView) {
		this.fragment = fragment;
		this.owner = null;
		this.emptyView = emptyView;
	}

	EmptyRetryListener(ThumbnailFragment owner,EmptyView emptyView) {
		this.fragment = null;
		this.owner = owner;
		this.emptyView = emptyView;
	}
	
	@Override
	public void onClick(View view) {
	    emptyView.setState(0);
	    if (owner != null) {
	        // Repeats the startup request with the same "key" argument.
	        String key = owner.getArguments().getString("key");
	        owner.requestManager.requestSearch(key);
	        return;
	    }
	    fragment.imageRequestManager.requestWallpaperLoad("0");
	    fragment.imageRequestManager.requestBanner("0");
	}
}
