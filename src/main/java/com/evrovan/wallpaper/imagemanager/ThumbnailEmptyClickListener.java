/*
 * Broadcast receiver that restarts thumbnail downloads when connectivity returns. On a
 * connectivity change with state CONNECTED, and while no ImageDownloadTask is running, it warns if
 * the network is not WiFi and submits a list task for the activity's tempList. WiFi state
 * broadcasts pass through without effect.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.util.AppUtil;

class ThumbnailEmptyClickListener extends BroadcastReceiver {
    /**
     * No constructor sets this field; it must be assigned before a connected broadcast arrives,
     * since that path dereferences it.
     */
    ImageManageActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction())) {
            switch (intent.getIntExtra("wifi_state", 0)) {
                default:
                    break;
            }
        }
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            ConnectivityManager connectivitymanager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo networkinfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");

            android.net.NetworkInfo.State networkinfo1 = android.net.NetworkInfo.State.CONNECTED;
            // The submit is skipped while the shared running flag reports a download in progress.
            if (networkinfo1 == networkinfo.getState() && !ImageDownloadTask.running.get()) {

                // On a non-WiFi network the user is warned, but the download is still submitted.
                if (!AppUtil.getNetworkType(activity.getApplicationContext()).equals("WIFI")) {
                    activity.showToast(activity.getString(R.string.fely_no_wifi_noti));
                }
                WallpaperTaskLauncher.submitListTask(activity.getApplicationContext(), activity.taskManager, activity.tempList);
            }
        }
    }
}
