/*
 * Opens the full-screen preview for a tapped grid thumbnail and passes it the thumbnail's index
 * and the grid's search mode.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.evrovan.wallpaper.ImagePreviewActivity;
import com.evrovan.wallpaper.R;

class ThumbnailClickListener implements View.OnClickListener {
	ThumbnailClickListener(ImageGridAdapter gridAdapter) {
		adapter = gridAdapter;
	} 

	ImageGridAdapter adapter;

	@Override
	public void onClick(View v) {
		ThumbnailImageView iv = (ThumbnailImageView) v;
		// Clicks within 1000 ms of the last accepted one are dropped.
		if (System.currentTimeMillis() - adapter.lastClickTime < 1000) {
			return;
		}
		// The time is stored before the guard check, so a blocked click also restarts the
		// one-second window.
		adapter.lastClickTime = System.currentTimeMillis();
		if (adapter.operationGuard.isBlocked()) {
			return;
		}
		int index = iv.getIndex();
		// Index -1 marks a blank cell past the end of the list.
		if (index == -1) {
			return;
		} else {
			Intent intent = new Intent(adapter.activity, ImagePreviewActivity.class);
			intent.putExtra("index", index);
			intent.putExtra("search", adapter.searchMode);
			// One device model also gets the decor view's height in the intent.
			if ("M040".equals(Build.MODEL)) {
				intent.putExtra("view_height", adapter.activity.getWindow().getDecorView().getHeight());
			}
			// Request code 1 lets the grid activity match the preview's result.
			adapter.activity.startActivityForResult(intent, 1);
			adapter.activity.overridePendingTransition(R.anim.in_to_top, R.anim.stay);
		} 
	}
}
