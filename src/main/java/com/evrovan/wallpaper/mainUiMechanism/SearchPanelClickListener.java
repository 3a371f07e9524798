/*
 * Click listener that passes the search icon's click to the fragment's toolbar actions.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class SearchPanelClickListener implements View.OnClickListener {
	final ErjiFragment fragment;
	
	SearchPanelClickListener(ErjiFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// toolbarActions is null until onAttach, so this needs an attached fragment.
		fragment.toolbarActions.onSearchClick();
	}
	
}
