package com.evrovan.wallpaper.imagemanager;

import android.view.View;

/**
 * Forwards a long press on the row to the listener's onItemLongClick.
 */
class ItemLongClickListener implements View.OnLongClickListener {

	private final int position;
	final ImageListAdapter adapter;

	ItemLongClickListener(ImageListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		if (adapter.actionListener != null) {
			adapter.actionListener.onItemLongClick(position);
		}
		// Consumes the press even when no listener is set.
		return true;
	}
}
