/*
 * Handles taps on thumbnails in a LockablePager and passes the tapped index, with the pager's
 * enabled state, to the pager's listener as item type 3.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class ThumbnailClickListener2 implements View.OnClickListener {
    final LockablePager owner;

    ThumbnailClickListener2(LockablePager pager) {
        this.owner = pager;
    }

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // Ignored taps still move lastClickTime. With taps at 0, 600 and 1500 ms, only the first
        // counts: 600 is within 1000 of 0, and 1500 is within 1000 of 600. A negative gap, as
        // after a clock change, counts as a normal tap.
        if (currentTime - owner.lastClickTime < 1000 && currentTime - owner.lastClickTime >= 0) { //间隔内无响应
            owner.lastClickTime = currentTime;
            return;
        }
        owner.lastClickTime = currentTime;
        if (owner.helper != null && owner.helper.isBlocked()) {
            return;
        }
        ThumbnailImageView imgView = (ThumbnailImageView) view;
        int index = imgView.getIndex();
        if (index != -1) {
            PreviewRequest request = new PreviewRequest();
            request.index = index;
            request.previewFlag = owner.isEnabled();
            owner.listener.onItemClick(3, request);
        }
    }
}
