/*
 * Retry handler that puts the empty view into state 0 and then asks the host's request manager to
 * load the home data again.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final MainFragment host;
    private final EmptyView emptyView;

    RetryClickListener(MainFragment host, EmptyView emptyView) {
        this.host = host;
        this.emptyView = emptyView;
    }

    @Override
    public void onClick(View v) {
        emptyView.setState(0);
        //重新加载
        host.requestManager.requestHomeData();
    }

}
