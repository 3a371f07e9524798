/*
 * Cancel button of the image path dialog. It clears the settings activity's moving flag through
 * the outer ImagePathClickListener.
 */
package com.evrovan.wallpaper;

import android.content.DialogInterface;

class ImagePathCancelListener implements DialogInterface.OnClickListener {
    final ImagePathClickListener outer;

    ImagePathCancelListener(ImagePathClickListener listener) {
        this.outer = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.activity.moving = false;
    }
}
