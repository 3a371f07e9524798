/*
 * Handles a tap on an even row's single image. It reads the row position from the view's tag,
 * copies that category item's name, thumbnail URL, category and ratio into the repository, then
 * reports the item's id and url to the adapter's listener.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

import com.evrovan.wallpaper.model.WallpaperDetail2;
import com.evrovan.wallpaper.model.WallpaperRepository;

class RecommendsSingleClickListener implements View.OnClickListener {

    final RecommendsAdapter adapter;

    RecommendsSingleClickListener(RecommendsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {

        int pos = (Integer) view.getTag();
        WallpaperDetail2 info = WallpaperRepository.getInstance().getCategoryItem(pos);
        WallpaperRepository.getInstance().setImagePath(info.name);
        WallpaperRepository.getInstance().setCacheKey(info.thumbnailUrl);
        WallpaperRepository.getInstance().setSourceUrl(info.category);
        WallpaperRepository.getInstance().setScale(info.ratio);

        // If setListener was never called on the adapter, this call throws.
        adapter.listener.onSelected(info.id, info.url);
    }

}
