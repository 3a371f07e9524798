/*
 * Handles taps on the large image or time label of a boutique row. After a one-second debounce
 * shared with the adapter, it passes the view's BoutiqueItemTag to the adapter's listener with
 * code 0.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class BoutiqueClickListener implements View.OnClickListener {
    final DailyBoutiqueAdapter adapter;

    BoutiqueClickListener(DailyBoutiqueAdapter delegate) {
        this.adapter = delegate;
    }

    @Override
    public void onClick(View view) {
        long curTime = System.currentTimeMillis();
        // Ignore repeated clicks within one second of the previous one
        if (curTime - adapter.lastClickTime < 1000 && curTime - adapter.lastClickTime >= 0) {
            // A dropped click still moves the timestamp forward, so steady rapid tapping keeps
            // being ignored.
            adapter.lastClickTime = curTime;
        } else {
            adapter.lastClickTime = curTime;
            BoutiqueItemTag tag = (BoutiqueItemTag) view.getTag();
            adapter.listener.onItemClick(0, tag);
        }
    }
}
