/*
 * A tap on the left refresh icon hides the icon at once, then asks the adapter's listener to retry
 * the download of the item whose index the left thumbnail holds.
 */
package com.evrovan.wallpaper.imagemanager;

import android.view.View;

import com.evrovan.wallpaper.db.WallpaperInfo;

class LeftRefreshClickListener implements View.OnClickListener {
	private final ItemViewHolder holder;
	final ThumbnailGridAdapter adapter;

	LeftRefreshClickListener(ThumbnailGridAdapter adapter, ItemViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		holder.leftRefresh.setVisibility(View.GONE);
		adapter.itemListener.onRetryDownload((WallpaperInfo) adapter.items.get(this.holder.leftImage.getIndex()));
	}
}
