/*
 * Click handler for a dialog view that saves the checkbox state as the inverse of the "show import
 * success dialog" preference and then dismisses the dialog.
 */
package com.evrovan.wallpaper.imagemanager;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import com.evrovan.wallpaper.util.WallpaperPrefs;

class CheckBoxDismissListener implements android.view.View.OnClickListener {
    final ImageManageActivity activity;
    private final CheckBox checkBox;
    private final AlertDialog dialog;

    CheckBoxDismissListener(ImageManageActivity imageManageActivity, CheckBox checkbox, AlertDialog alertdialog) {
        activity = imageManageActivity;
        checkBox = checkbox;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
        // A checked box stores false and an unchecked box stores true, so each click overwrites
        // the preference with the latest choice.
        if (checkBox.isChecked()) {
            WallpaperPrefs.getInstance().setShowImportSuccessdDialog(false);
        } else {
            WallpaperPrefs.getInstance().setShowImportSuccessdDialog(true);
        }
        dialog.dismiss();
    }
}
