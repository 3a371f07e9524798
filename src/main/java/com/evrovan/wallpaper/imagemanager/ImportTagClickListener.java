/*
 * Confirm handler for the import-tag dialog. It saves the checkbox as the inverse "show import
 * success" preference, then tries to add a "my import" source with class id 94 to the activity's
 * filtered source list. With fewer than 12 sources, the entry is appended and saved unless one
 * with that id already exists. At 12 or more, a limit toast appears and the source settings screen
 * opens. Both paths send pingback 127 and close the dialog.
 */
package com.evrovan.wallpaper.imagemanager;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.loader.ClassItem;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Pingback;
import com.evrovan.wallpaper.util.WallpaperPrefs;
import com.evrovan.wallpaper.wp_source.WallpaperSourceActivity;
import com.evrovan.wallpaper.wp_source.WallpaperSourceStore;

import java.util.Locale;

class ImportTagClickListener implements android.view.View.OnClickListener {
    final ImageManageActivity activity;
    private final CheckBox checkBox;
    private final AlertDialog dialog;

    ImportTagClickListener(ImageManageActivity imageManageActivity, CheckBox checkbox, AlertDialog alertdialog) {
        activity = imageManageActivity;
        checkBox = checkbox;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
        if (checkBox.isChecked()) {
            WallpaperPrefs.getInstance().setShowImportSuccessdDialog(false);
        } else {
            WallpaperPrefs.getInstance().setShowImportSuccessdDialog(true);
        }
        // 12 is the source limit: with 11 sources the tag is added, making 12; with 12 the user is
        // sent to WallpaperSourceActivity instead.
        if (activity.filteredList.size() < 12) {
            ClassItem classitem = new ClassItem();
            classitem.classId = "94";
            classitem.className = activity.getString(R.string.img_manage_my_import);
            boolean flag = false;
            // The duplicate check compares classId only, and the loop runs over the whole list
            // even after a match.
            for (int i = 0; i < activity.filteredList.size(); i++) {
                if (((ClassItem) activity.filteredList.get(i)).classId.equals(classitem.classId)) {
                    flag = true;
                }
            }

            // A new entry is saved and announced only here; if id 94 is already present, nothing
            // is written and no toast appears.
            if (!flag) {
                activity.filteredList.add(classitem);
                (new WallpaperSourceStore()).saveSources(activity.filteredList);
                Toast.makeText(activity, activity.getString(R.string.img_import_tag_added_successed), Toast.LENGTH_SHORT).show();
            }
        } else {
            // The limit 12 is formatted into the over-limit message.
            String s = String.format(Locale.CHINA, activity.getString(R.string.img_import_tag_over), new Object[]{
                    Integer.valueOf(12)
            });
            AppUtil.showToast(activity, s);
            Intent intent = new Intent(activity, WallpaperSourceActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
        }
        Pingback.getInstance().send(127);
        dialog.dismiss();
    }
}
