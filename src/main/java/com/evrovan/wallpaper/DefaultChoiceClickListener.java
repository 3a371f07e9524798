/*
 * Dialog button handler that asks AppUtil to create a shortcut with the application context and
 * the argument 1, then calls onResume on the main activity's UI controller so the screen carries
 * on as after a plain dismissal.
 */
package com.evrovan.wallpaper;

import android.content.DialogInterface;

import com.evrovan.wallpaper.util.AppUtil;

class DefaultChoiceClickListener implements DialogInterface.OnClickListener {
    final MainActivity1_4 mainActivity;

    DefaultChoiceClickListener(MainActivity1_4 mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        AppUtil.createShortcut(WallpaperApplication.getAppContext(), 1);
        mainActivity.uiController.onResume();
    }
}
