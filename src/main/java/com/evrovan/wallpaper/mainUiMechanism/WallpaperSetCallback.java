/*
 * On exit, sends event 2 with the current page's image id when that page is found, then finishes
 * the preview through finishWithResult.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import com.evrovan.wallpaper.ImageViewGroup;
import com.evrovan.wallpaper.OnExitListener;
import com.evrovan.wallpaper.util.Pingback;

class WallpaperSetCallback implements OnExitListener {
	WallpaperSetCallback(ImagePreviewFragment fragment) {
		this.fragment = fragment;
	} 

	ImagePreviewFragment fragment;

	@Override
	public void onExit() {
		ImageViewGroup g = (ImageViewGroup) fragment.viewPager.findViewWithTag(fragment.currentPosition);
		if (g != null) {
			String name = g.getIv().getImageId();
			//counting
			Pingback.getInstance().send(2, name);
		}
		fragment.finishWithResult();
	}
}
