/*
 * Dialog button handler whose only effect is to call onResume on the main activity's UI
 * controller, returning the screen to its resumed state whichever button index is passed.
 */
package com.evrovan.wallpaper;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final MainActivity1_4 mainActivity;

    DismissClickListener(MainActivity1_4 mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        mainActivity.uiController.onResume();
    }
}
