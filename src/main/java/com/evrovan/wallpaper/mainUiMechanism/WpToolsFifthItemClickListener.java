/*
 * Click handler that reports a lock state change through the tools view's listener, which must be
 * non-null.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class WpToolsFifthItemClickListener implements View.OnClickListener {
    final WpToolsView owner;

    WpToolsFifthItemClickListener(WpToolsView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onLockStateChanged();
    }
}
