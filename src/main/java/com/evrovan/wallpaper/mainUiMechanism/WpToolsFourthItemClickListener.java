/*
 * Click handler that asks the tools view's listener to open the shake setting; the listener must
 * be set first.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class WpToolsFourthItemClickListener implements View.OnClickListener {
    final WpToolsView owner;

    WpToolsFourthItemClickListener(WpToolsView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.listener.openShakeSetting();
    }
}
