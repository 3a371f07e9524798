/*
 * Hands a tap on the daily section's title bar to the adapter's MainPageCallback through
 * onDailyMore, ignoring the tapped view. The callback must already be set with setListener.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class DailyHeaderClickListener implements View.OnClickListener {
    final WallpaperListAdapter adapter;

    DailyHeaderClickListener(WallpaperListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onDailyMore();
    }
}
