/*
 * Dialog button listener with an empty body, so pressing its button only lets the dialog close as
 * usual.
 */
package com.evrovan.wallpaper;

import android.content.DialogInterface;

class IgnoreDialogClickListener implements DialogInterface.OnClickListener {
    final WpSettingActivity activity;

    IgnoreDialogClickListener(WpSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Just do nothing
    }
}
