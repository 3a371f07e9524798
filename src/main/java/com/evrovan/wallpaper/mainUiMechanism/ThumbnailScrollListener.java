/*
 * Forwards list scroll events to the view's optional scrollListener. While the list is at its top
 * and the image wall is not scrolled, it also scrolls the background so it moves with the header.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.widget.AbsListView;

import com.evrovan.wallpaper.util.Logger;

class ThumbnailScrollListener implements AbsListView.OnScrollListener {
    final ThumbnailListView view;

    ThumbnailScrollListener(ThumbnailListView view) {
        this.view = view;
    }

    @Override
    public void onScroll(AbsListView alv, int firstVisible, int visibleItems, int totalItems) {
        if (firstVisible == 0) {
            if (view.header == null || view.imageWall == null) {
                // Returning here when the header or the wall is missing also skips forwarding
                // onScroll.
                return;
            }
            // Keep the background in step with the header while the list is at its top
            if (view.imageWall.getScrollY() == 0) {
                int offset = view.header.getTop();
                Logger.debug("TAG", "offset:" + offset);
                // The header's top goes negative as it scrolls up, so a top of -40 gives
                // scrollTo(0, 40) and shifts the background up by the same amount.
                view.bkg.scrollTo(0, -offset);
            }
        }
        // Scroll callbacks are not forwarded while the list holds exactly two items.
        if (totalItems != 2) {
            if (view.scrollListener != null) {
                view.scrollListener.onScroll(alv, firstVisible, visibleItems, totalItems);
            } else {
                return;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State changes apply the same background sync and are always forwarded when a listener is
        // set.
        if (this.view.header != null && this.view.imageWall != null && this.view.imageWall.getScrollY() == 0) {
            int offset = this.view.header.getTop();
            this.view.bkg.scrollTo(0, -offset);
        }
        if (this.view.scrollListener != null) {
            this.view.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }
}
