/*
 * Empty-view click handler that keeps its presenter; onClick does nothing at all.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class ThumbnailEmptyClickListener implements View.OnClickListener {
	final ErjiPagePresenter presenter;
	
	ThumbnailEmptyClickListener(ErjiPagePresenter presenter) {
		this.presenter = presenter;
	}
	
	@Override
	public void onClick(View view) {
	}
}
