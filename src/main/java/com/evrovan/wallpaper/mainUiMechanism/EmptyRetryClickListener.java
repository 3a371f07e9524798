/*
 * Retry handler for an empty view: it resets the view to state 0, then asks the presenter's
 * fragment to reload the current page with argument 3.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class EmptyRetryClickListener implements View.OnClickListener {
	final ErjiPagePresenter presenter;
	private final EmptyView emptyView;
	
	EmptyRetryClickListener(ErjiPagePresenter presenter, EmptyView emptyView) {
		this.presenter = presenter;
		this.emptyView = emptyView;
	}
	
	@Override
	public void onClick(View view) {
	    emptyView.setState(0);
	    presenter.fragment.reloadCurrentPage(3);
	}
}
