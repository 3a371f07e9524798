/*
 * Broadcast receiver for the image manager that acts only while the activity shows the scan list.
 * An update action queues a new scan fetch, a toast action shows the no-WiFi notice once, and the
 * two SD-card actions go to the activity's handlers. Other actions and other list types are
 * ignored.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.wallpaper.R;

class EmptyRetryClickListener extends BroadcastReceiver {
    final ImageManageActivity activity;

    EmptyRetryClickListener(ImageManageActivity imageManageActivity) {
        activity = imageManageActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(activity.showType == R.id.image_manage_list_type_my_scan) {
            String s = intent.getAction();
            if ("com.evrovan.wallpaper.action.IMAGE_MANAGE_LIST_UPDATE".equals(s)) {
                // The fetch result is delivered to the activity's loaderCallback handler.
                WallpaperTaskLauncher.submitFetchTask(activity, WallpaperRequestType.GET_WP_SCAN, activity.loaderCallback);
            } else if ("com.evrovan.wallpaper.action.IMAGE_MANAGE_SHOW_TOAST".equals(s)) {
                // initialized works as a one-shot flag: it is cleared before the toast, so later
                // toast broadcasts stay silent until something sets it true again.
                if (activity.initialized) {
                    activity.initialized = false;
                    activity.showToast(activity.getString(R.string.fely_no_wifi_noti));
                }
            } else if ("com.evrovan.wallpaper.action.IMAGE_MANAGE_SDCARD_SHARE".equals(s)) {
                // SDCARD_SHARE and SDCARD_UNMOUNTED are handled like the shared and unavailable card messages.
                activity.onSdCardShared();
            } else if ("com.evrovan.wallpaper.action.IMAGE_MANAGE_SDCARD_UNMOUNTED".equals(s)) {
                activity.onSdCardUnavailable();
            }
        }
    }
}
