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
		// Bundle.getString gives null for a missing key, so either id may reach requestWallpaperUpdate as
		// null.
		String cateId = presenter.fragment.getArguments().getString("cate_id");
        String cateIdFirst = presenter.fragment.getArguments().getString("cate_id_first");
		presenter.fragment.dataHelper.requestWallpaperUpdate(cateId, cateIdFirst);
	}
}
