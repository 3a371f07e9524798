/*
 * Opens the left image of a two-up recommend row. The view's tag holds the list position, and
 * position - 2 indexes the repository's special items because rows 0 and 1 are the daily and hot
 * sections; position 5 gives item 3. Before calling onRecommendClicked with the item's id and url,
 * it stores the item's thumbnail url, name, category and ratio in the shared repository.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

import com.evrovan.wallpaper.model.WallpaperDetail2;
import com.evrovan.wallpaper.model.WallpaperRepository;

class RecommendPairLeftClickListener implements View.OnClickListener {

    final WallpaperListAdapter adapter;

    RecommendPairLeftClickListener(WallpaperListAdapter adapter) {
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
