/*
 * Dialog callback for the lock settings screen in which both buttons act the same. Each refreshes
 * the item icons, then runs maybeShowPerfDialog and maybeShowGuide in that order.
 */
package com.evrovan.wallpaper;

import android.view.View;

import com.evrovan.wallpaper.dialog.DialogCallback;

class RefreshClickListener implements DialogCallback {
    final SettingLockActivity activity;

    RefreshClickListener(SettingLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightClick(View v) {
        activity.updateItemIcons();
        activity.maybeShowPerfDialog();
        activity.maybeShowGuide();
    }

    @Override
    public void onLeftClick(View v) {
        activity.updateItemIcons();
        activity.maybeShowPerfDialog();
        activity.maybeShowGuide();
    }
}
