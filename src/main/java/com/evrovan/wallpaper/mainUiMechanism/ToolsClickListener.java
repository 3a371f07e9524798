/*
 * Click listener that passes the tools icon's click to the fragment's toolbar actions.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class ToolsClickListener implements View.OnClickListener {
	
	final ErjiFragment fragment;
	
	ToolsClickListener(ErjiFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.toolbarActions.onToolsClick();
	}
    
}
