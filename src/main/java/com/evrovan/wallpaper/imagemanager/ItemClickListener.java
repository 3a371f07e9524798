package com.evrovan.wallpaper.imagemanager;

import android.view.View;

/**
 * Forwards a plain tap on the row to the listener's onItemClick, using the position captured
 * at bind time.
 */
class ItemClickListener implements View.OnClickListener {

	private final int position;
	final ImageListAdapter adapter;

	ItemClickListener(ImageListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
			if (adapter.actionListener != null) {
				adapter.actionListener.onItemClick(position);

			}
	}

}
