package com.evrovan.wallpaper;

import android.view.View;

class HideViewRunnable implements Runnable {
	final ImageOperateLayout layout;

	HideViewRunnable(ImageOperateLayout imageoperatelayout) {
		super();
		layout = imageoperatelayout;
	}

	@Override
	public void run() {
		// INVISIBLE, so the layout keeps its space while hidden.
		layout.setVisibility(View.INVISIBLE);
	}
}
