/*
 * OK button of the image path dialog. It passes the dialog to the settings activity's
 * onMoveConfirmed through the outer ImagePathClickListener.
 */
package com.evrovan.wallpaper;

import android.content.DialogInterface;

class ImagePathOkListener implements DialogInterface.OnClickListener {
    final ImagePathClickListener outer;

    ImagePathOkListener(ImagePathClickListener listener) {
        this.outer = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.activity.onMoveConfirmed(dialog);
    }
}
