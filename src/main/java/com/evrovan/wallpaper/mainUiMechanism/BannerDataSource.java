/*
 * Maps banner pager positions onto the repository's detail items, with one extra page at each end
 * so the carousel can wrap around.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import com.evrovan.wallpaper.model.BannerItem;
import com.evrovan.wallpaper.model.WallpaperRepository;

import java.util.List;

class BannerDataSource {
    final MainFragment host;

    BannerDataSource(MainFragment host) {
        this.host = host;
    }

    int getCount() {
        // Returns 0 when there are no items, otherwise the item count plus 2: 3 items give 5
        // pages, where page 0 copies the last item and page 4 copies the first.
        return WallpaperRepository.getInstance().getDetailItemCount() == 0 ? 0 : WallpaperRepository.getInstance().getDetailItemCount() + 2;
    }

    public BannerItem getItem(int position) {
        int retPos = getWrappedIndex(position);
        List<BannerItem> items = WallpaperRepository.getInstance().getDetailItems();
        return (items == null) ? null : items.get(retPos);
    }

    public int getWrappedIndex(int position) {
        int count = WallpaperRepository.getInstance().getDetailItemCount();
        // With 3 items, position 0 maps to (-1 + 3) % 3 = 2, position 1 maps to 0 and position 4
        // maps to 0; a zero count makes this modulo throw ArithmeticException, so callers need at
        // least one item.
        int retPos = ((position - 1) + count) % (count);
        return retPos;
    }

    int getTypeCount() {
        return 1;
    }

}
