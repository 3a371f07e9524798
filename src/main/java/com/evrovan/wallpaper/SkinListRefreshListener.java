package com.evrovan.wallpaper;

import android.view.View;

/**
 * Refresh button of the empty skin list: loads the list again.
 */
class SkinListRefreshListener implements View.OnClickListener {

    final SkinListActivity activity;

    SkinListRefreshListener(SkinListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadData(true);
    }
}
