/*
 * Hands a tap on the hot section's title bar to the adapter's MainPageCallback through onHotMore,
 * ignoring the tapped view. The callback must be set first.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class HotHeaderClickListener implements View.OnClickListener {

    final WallpaperListAdapter adapter;

    HotHeaderClickListener(WallpaperListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onHotMore();
    }
}
