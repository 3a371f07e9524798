package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

/**
 * 
 * erjipage refresh btn onClick
 * 
 */
class CategoryRefreshClickListener implements View.OnClickListener {
	final ErjiPagePresenter presenter;
	
	CategoryRefreshClickListener(ErjiPagePresenter presenter) {
		this.presenter = presenter;
	}
	
	@Override
	public void onClick(View view) {
		// Bundle.getString gives null for a missing key, so either id may reach reloadCategory as
		// null.
		String cateId = presenter.fragment.getBundleArgs().getString("cate_id");
        String cateIdFirst = presenter.fragment.getBundleArgs().getString("cate_id_first");
		presenter.fragment.dataHelper.reloadCategory(cateId, cateIdFirst);
	}
}
