package com.evrovan.wallpaper.imagemanager;

import android.view.View;

/**
 * Forwards a left thumbnail click as slot 0. The item index comes from the view.
 */
class LeftClickListener implements View.OnClickListener {
	private final ItemViewHolder holder;
	final ThumbnailGridAdapter adapter;

	LeftClickListener(ThumbnailGridAdapter adapter1, ItemViewHolder holder1) {
		adapter = adapter1;
		this.holder = holder1;
	}

	@Override
	public void onClick(View view) {
		adapter.onThumbnailClick(this.holder, view, 0);
	}
}
