/*
 * Turns a tap on a hot-section thumbnail into onHotPreview. It passes the child index 0–3 that
 * bindHotItem stored in the view's tag.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class HotItemClickListener implements View.OnClickListener {

    final WallpaperListAdapter adapter;

    HotItemClickListener(WallpaperListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        adapter.listener.onHotPreview(pos);
    }
}
