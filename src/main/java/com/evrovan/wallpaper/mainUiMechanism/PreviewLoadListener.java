/*
 * Reacts to image load results for the preview: on success, if the fragment is resumed and the
 * loaded DatuImageView is on the current page while the share panel is expanded, it shows the text
 * overlay; failures are ignored.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import com.evrovan.wallpaper.DatuImageView;
import com.evrovan.wallpaper.cache.ImageListener;

class PreviewLoadListener implements ImageListener {

    final ImagePreviewFragment fragment;

    PreviewLoadListener(final ImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final Object imageObj) {
        if (!this.fragment.resumed) {
            return;
        }
        final DatuImageView iv = (DatuImageView) imageObj;
        if (iv.getPosition() == this.fragment.currentPosition && fragment.sharePanel.isExpanded()) {
            fragment.sharePanel.showTextOverlay();
        }
    }

    @Override
    public void onFailure(final Object imageObj) {

    }
}
