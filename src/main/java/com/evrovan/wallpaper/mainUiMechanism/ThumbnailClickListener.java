package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.evrovan.wallpaper.ImagePreviewActivity;
import com.evrovan.wallpaper.R;

/**
 * One instance is shared by both thumbnails of a row and reads all state from the adapter.
 */
class ThumbnailClickListener implements View.OnClickListener {
	ThumbnailClickListener(ImageGridAdapter gridAdapter) {
		self = gridAdapter;
	} 

	ImageGridAdapter self;

	@Override
	public void onClick(View v) {
		ThumbnailImageView iv = (ThumbnailImageView) v;
		// Clicks within 1000 ms of the last accepted one are dropped. The time is stored before
		// the guard check, so a blocked click still starts a new window.
		if (System.currentTimeMillis() - self.lastClickTime < 1000) {
			return;
		}
		self.lastClickTime = System.currentTimeMillis();
		if (self.operationGuard.isBlocked()) {
			return;
		}
		int index = iv.getIndex();
		// -1 marks a blank cell past the end of the list.
		if (index == -1) {
			return;
		} else {
			Intent intent = new Intent(self.activity, ImagePreviewActivity.class);
			intent.putExtra("index", index);
			intent.putExtra("search", self.searchMode);
			if ("M040".equals(Build.MODEL)) {
				intent.putExtra("view_height", self.activity.getWindow().getDecorView().getHeight());
			}
			self.activity.startActivityForResult(intent, 1);
			self.activity.overridePendingTransition(R.anim.in_to_top, R.anim.stay);
		} 
	}
}
