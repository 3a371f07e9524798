package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.model.WallpaperDetail2;
import com.evrovan.wallpaper.model.WallpaperRepository;

/**
 * Handles both images of a pair row. iv0 selects the row's own item, and iv1 selects its
 * parent item.
 */
class RecommendsPairClickListener implements View.OnClickListener {

    final RecommendsAdapter adapter;

    RecommendsPairClickListener(RecommendsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int pos = (Integer) view.getTag();
        WallpaperDetail2 info = WallpaperRepository.getInstance().getCategoryItem(pos);
        // Views with any other id are ignored.
        if (view.getId() == R.id.iv0) {
            WallpaperRepository.getInstance().setImagePath(info.name);
            WallpaperRepository.getInstance().setCacheKey(info.thumbnailUrl);
            WallpaperRepository.getInstance().setSourceUrl(info.category);
            WallpaperRepository.getInstance().setScale(info.ratio);
            
            adapter.listener.onSelected(info.id, info.url);
            
        } else if (view.getId() == R.id.iv1) {
            // Only reached when parent item is non-null, because getView attaches this listener to
            // iv1 only in that case.
            WallpaperRepository.getInstance().setImagePath(info.parent.name);
            WallpaperRepository.getInstance().setCacheKey(info.parent.thumbnailUrl);
            WallpaperRepository.getInstance().setSourceUrl(info.parent.category);
            WallpaperRepository.getInstance().setScale(info.parent.ratio);
            
            adapter.listener.onSelected(info.parent.id, info.parent.url);
        }
    }

}
