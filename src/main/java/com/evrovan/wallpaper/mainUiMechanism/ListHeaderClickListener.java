package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

/**
 * Click handler for a list header; it keeps its presenter, but a click has no effect.
 */
class ListHeaderClickListener implements View.OnClickListener {
	final ErjiPagePresenter presenter;
	
	ListHeaderClickListener(ErjiPagePresenter presenter) {
		this.presenter = presenter;
	}
	
	@Override
	public void onClick(View view) {
	}
}
