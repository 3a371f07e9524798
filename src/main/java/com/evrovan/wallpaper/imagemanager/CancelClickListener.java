/*
 * Dialog button listener that keeps the image manager activity but has an empty click handler, so
 * clicking it runs no code of its own.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener {
    final ImageManageActivity activity;

    CancelClickListener(ImageManageActivity imageManageActivity) {
        activity = imageManageActivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
