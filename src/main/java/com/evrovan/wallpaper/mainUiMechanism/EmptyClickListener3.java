/*
 * ThumbnailFragment2 sets this on its empty view; taps on the view itself do nothing, and only the
 * retry button acts.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class EmptyClickListener3 implements View.OnClickListener {

	final ThumbnailFragment2 fragment;

	EmptyClickListener3(ThumbnailFragment2 fragment) {
		this.fragment = fragment;
	}
	
	// 空视图本身的点击不做处理
	@Override
	public void onClick(View v) {
	}
}
