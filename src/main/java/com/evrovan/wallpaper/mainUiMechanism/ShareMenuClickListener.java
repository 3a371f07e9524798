/*
 * Records operate position 3 for the share button and opens the share menu only when the current
 * image is ready.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class ShareMenuClickListener implements View.OnClickListener {
    final ImagePreviewFragment fragment;

    ShareMenuClickListener(final ImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        this.fragment.setOperatePosition(3);
        if (this.fragment.isImageReady()) {
            this.fragment.showShareMenu();
        }

    }

}
