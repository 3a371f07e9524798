/*
 * A tap on the right refresh icon hides the icon at once, then asks the adapter's listener to
 * retry the download of the item whose index the right thumbnail holds.
 */
package com.evrovan.wallpaper.imagemanager;

import android.view.View;

import com.evrovan.wallpaper.db.WallpaperInfo;

class RightRefreshClickListener implements View.OnClickListener {
	private final ItemViewHolder holder;
	final ThumbnailGridAdapter adapter;

	RightRefreshClickListener(ThumbnailGridAdapter adapter, ItemViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		holder.rightRefresh.setVisibility(View.GONE);
		adapter.itemListener.onRetryDownload((WallpaperInfo) adapter.items.get(this.holder.rightImage.getIndex()));
	}
}
