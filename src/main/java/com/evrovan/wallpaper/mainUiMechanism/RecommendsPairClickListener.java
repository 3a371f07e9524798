package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.model.WallpaperDetail2;
import com.evrovan.wallpaper.model.WallpaperRepository;

/**
 * Handles both images of a pair row. iv0 selects the row's own item, and iv1 selects its
 * pairedItem.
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
            WallpaperRepository.getInstance().setImagePath(info.imagePath);
            WallpaperRepository.getInstance().setCacheKey(info.coverUrl);
            WallpaperRepository.getInstance().setSourceUrl(info.sourceUrl);
            WallpaperRepository.getInstance().setScale(info.scale);
            
            adapter.listener.onSelected(info.groupId, info.title);
            
        } else if (view.getId() == R.id.iv1) {
            // Only reached when pairedItem is non-null, because getView attaches this listener to
            // iv1 only in that case.
            WallpaperRepository.getInstance().setImagePath(info.pairedItem.imagePath);
            WallpaperRepository.getInstance().setCacheKey(info.pairedItem.coverUrl);
            WallpaperRepository.getInstance().setSourceUrl(info.pairedItem.sourceUrl);
            WallpaperRepository.getInstance().setScale(info.pairedItem.scale);
            
            adapter.listener.onSelected(info.pairedItem.groupId, info.pairedItem.title);
        }
    }

}
