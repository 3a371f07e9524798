/*
 * Forwards a tap on a row's left thumbnail to the adapter, which takes the item index from the
 * tapped view itself.
 */
package com.evrovan.wallpaper.imagemanager;

import android.view.View;

class LeftClickListener implements View.OnClickListener {
	private final ItemViewHolder holder;
	final ThumbnailGridAdapter adapter;

	LeftClickListener(ThumbnailGridAdapter adapter, ItemViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		adapter.onThumbnailClick(this.holder, view, 0);
	}
}
