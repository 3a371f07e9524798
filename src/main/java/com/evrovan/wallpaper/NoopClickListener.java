/*
 * Dialog button handler whose onClick does nothing, so any effect of pressing the button comes
 * from the dialog's own default handling.
 */
package com.evrovan.wallpaper;

import android.content.DialogInterface;

class NoopClickListener implements DialogInterface.OnClickListener {
    final MainActivity1_4 mainActivity;

    NoopClickListener(MainActivity1_4 mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
