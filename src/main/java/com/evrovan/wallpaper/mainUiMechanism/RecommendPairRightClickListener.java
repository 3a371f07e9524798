/*
 * Opens the right image of a two-up recommend row, which shows the parent of special item position
 * - 2. It stores the parent's thumbnail url, name, category and ratio in the repository, then
 * calls onRecommendClicked with the parent's id and url. bindRecommendPair attaches this listener
 * only when a parent exists.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

import com.evrovan.wallpaper.model.WallpaperDetail2;
import com.evrovan.wallpaper.model.WallpaperRepository;

class RecommendPairRightClickListener implements View.OnClickListener {

    final WallpaperListAdapter adapter;

    RecommendPairRightClickListener(WallpaperListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        WallpaperDetail2 wd = WallpaperRepository.getInstance().getSpecialItem(position - 2);
        WallpaperRepository.getInstance().setCacheKey(wd.parent.thumbnailUrl);
        WallpaperRepository.getInstance().setImagePath(wd.parent.name);
        WallpaperRepository.getInstance().setSourceUrl(wd.parent.category);
        WallpaperRepository.getInstance().setScale(wd.parent.ratio);
        adapter.listener.onRecommendClicked(wd.parent.id, wd.parent.url);
    }
}
