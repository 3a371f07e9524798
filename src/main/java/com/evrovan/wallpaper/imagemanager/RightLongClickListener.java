/*
 * Forwards a long press on a row's right thumbnail to the adapter and hands the adapter's answer
 * back to the framework.
 */
package com.evrovan.wallpaper.imagemanager;

import android.view.View;

class RightLongClickListener implements View.OnLongClickListener {
	private final ItemViewHolder holder;
	final ThumbnailGridAdapter adapter;
	
	RightLongClickListener(ThumbnailGridAdapter adapter, ItemViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public boolean onLongClick(View view) {
		return adapter.onThumbnailLongClick(this.holder, view, 1);
	}
}
