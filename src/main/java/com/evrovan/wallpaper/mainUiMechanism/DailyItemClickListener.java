/*
 * Turns a tap on one of the daily section's thumbnails into onDailyPreview. It passes the child
 * index 0–3 that bindDailyItem stored in the view's tag.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class DailyItemClickListener implements View.OnClickListener {

    final WallpaperListAdapter adapter;

    DailyItemClickListener(WallpaperListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        adapter.listener.onDailyPreview(pos);
    }
}
