/*
 * Empty-view click handler for HotFragment, installed in addEmptyView; a click takes no action.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class ThumbnailEmptyListener implements View.OnClickListener {
	final HotFragment fragment;
	
	ThumbnailEmptyListener(HotFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
	}
}
