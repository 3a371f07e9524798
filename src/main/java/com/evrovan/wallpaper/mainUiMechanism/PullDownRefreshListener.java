/*
 * Pull-down callback that asks the fragment to reload the selected group.
 */
package com.evrovan.wallpaper.mainUiMechanism;

class PullDownRefreshListener implements VoidCallback {

	final ErjiPagePresenter presenter;
	
	PullDownRefreshListener(ErjiPagePresenter presenter) {
		this.presenter = presenter;
	}
	
	@Override
	public void onAction() {
		presenter.fragment.reloadData(3);
	}
}
