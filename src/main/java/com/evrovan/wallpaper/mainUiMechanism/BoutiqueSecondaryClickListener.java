/*
 * Handles taps on the left and right thumbnails of a two-image row. It shares the adapter's
 * one-second debounce and passes the tapped view's tag with code 1.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class BoutiqueSecondaryClickListener implements View.OnClickListener {
    final DailyBoutiqueAdapter adapter;

    BoutiqueSecondaryClickListener(DailyBoutiqueAdapter delegate) {
        this.adapter = delegate;
    }

    @Override
    public void onClick(View view) {
        long curTime = System.currentTimeMillis();
        // Ignore repeated clicks within one second of the previous one
        if (curTime - adapter.lastClickTime < 1000 && curTime - adapter.lastClickTime >= 0) {
            adapter.lastClickTime = curTime;
        } else {
            adapter.lastClickTime = curTime;
            Object tag = view.getTag();
            // An empty slot has a null tag, so tapping it still resets the debounce but notifies
            // nothing.
            if (tag != null) {
                adapter.listener.onItemClick(1, tag);
            }
        }
    }
}
