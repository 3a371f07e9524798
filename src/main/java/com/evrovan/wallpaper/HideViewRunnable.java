package com.evrovan.wallpaper;

import android.view.View;

class HideViewRunnable implements Runnable {
	final ImageOperateLayout layout;

	HideViewRunnable(ImageOperateLayout layout) {
		super();
		this.layout = layout;
	}

	@Override
	public void run() {
		// INVISIBLE, so the layout keeps its space while hidden.
		layout.setVisibility(View.INVISIBLE);
	}
}
