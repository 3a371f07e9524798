/*
 * Opens the wallpaper of a single-width recommend row. Position - 2 from the view's tag picks the
 * special item, so position 4 gives item 2. The item's thumbnail url, name, category and ratio go
 * into the shared repository before onRecommendClicked receives its id and url.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

import com.evrovan.wallpaper.model.WallpaperDetail2;
import com.evrovan.wallpaper.model.WallpaperRepository;

class RecommendSingleClickListener implements View.OnClickListener {

    final WallpaperListAdapter adapter;

    RecommendSingleClickListener(WallpaperListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        WallpaperDetail2 wd = WallpaperRepository.getInstance().getSpecialItem(position - 2);
        WallpaperRepository.getInstance().setCacheKey(wd.thumbnailUrl);
        WallpaperRepository.getInstance().setImagePath(wd.name);
        WallpaperRepository.getInstance().setSourceUrl(wd.category);
        WallpaperRepository.getInstance().setScale(wd.ratio);
        adapter.listener.onRecommendClicked(wd.id, wd.url);
    }
}
