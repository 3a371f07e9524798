package com.evrovan.wallpaper;

class HideViewRunnable implements Runnable {
	final ImageOperateLayout layout;

	HideViewRunnable(ImageOperateLayout imageoperatelayout) {
		super();
		layout = imageoperatelayout;
	}

	@Override
	public void run() {
		// 4 is View.INVISIBLE, so the layout keeps its space while hidden.
		layout.setVisibility(4);
	}
}
