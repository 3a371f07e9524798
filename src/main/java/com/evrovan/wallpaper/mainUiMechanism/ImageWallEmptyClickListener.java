/*
 * Click handler for an image wall empty view; it holds its presenter, but a click does nothing.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class ImageWallEmptyClickListener implements View.OnClickListener {
	final ErjiPagePresenter presenter;
	
	ImageWallEmptyClickListener(ErjiPagePresenter presenter) {
		this.presenter = presenter;
	}
	
	@Override
	public void onClick(View view) {
	}
}
