/*
 * Click handler that, when the activity has a push message with a share URL, passes that URL to
 * the activity's loadPage together with its web view and sets the empty view to state 0. With no
 * message or no share URL, the click has no effect.
 */
package com.evrovan.wallpaper;

import android.view.View;

class PushShareClickListener implements View.OnClickListener {
    final PushWebViewActivity pushActivity;

    PushShareClickListener(PushWebViewActivity pushActivity) {
        this.pushActivity = pushActivity;
    }

    @Override
    public void onClick(View v) {
        if (pushActivity.pushMessage != null && pushActivity.pushMessage.getShareUrl() != null) {
            pushActivity.loadPage(pushActivity.webView, pushActivity.pushMessage.getShareUrl());
            pushActivity.emptyView.setState(0);
        }
    }
}
