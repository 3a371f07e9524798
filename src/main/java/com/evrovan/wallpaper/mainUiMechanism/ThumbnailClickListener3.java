/*
 * Thumbnail tap handler that drops taps coming less than a second apart and taps the adapter's
 * guard blocks, then sends a PreviewRequest for the tapped index as item click type 3.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class ThumbnailClickListener3 implements View.OnClickListener {
    final ThumbnailListAdapter owner;

    ThumbnailClickListener3(ThumbnailListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        long curTime = System.currentTimeMillis();
        // A dropped tap still moves lastClickTime forward, so taps every 600 ms keep being dropped
        // after the first; a negative gap, such as after a clock change, lets the tap through.
        if (curTime - owner.lastClickTime < 1000 && curTime - owner.lastClickTime >= 0) {
            owner.lastClickTime = curTime;
            return;
        }
        owner.lastClickTime = curTime;

        if(owner.helper != null && owner.helper.isBlocked()) {
            return;
        }

        ThumbnailImageView touchedView = (ThumbnailImageView) v;
        int downIndex = touchedView.getIndex();
        // An index of -1 sends no request.
        if (downIndex != -1) {
            PreviewRequest request = new PreviewRequest();
            request.index = downIndex;
            request.previewFlag = true;
            owner.listener.onItemClick(3, request);
        }
    }

}
