/*
 * Reacts to lock-screen configuration broadcasts by refreshing the singleton they concern: the
 * Wi-Fi switch action refreshes WifiSwitchManager, and the label change action reloads
 * LabelConfig.
 */
package com.evrovan.wallpaper.lock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.wallpaper.label.LabelConfig;
import com.evrovan.wallpaper.lock.wifi.WifiSwitchManager;
import com.evrovan.wallpaper.util.Logger;

/**
 * 锁屏配置信息的改变广播接收器，不依赖lockManager
 *
 */
public class LockConfigReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checking the action for null here lets the equals calls below be made on it.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();
        if (action.equals("com.evrovan.wallpaper.lock.ACTION_WIFI_SWICH")) {
            WifiSwitchManager sManager = WifiSwitchManager.getInstance();
            sManager.refresh();
            Logger.debug("TAG", "[LockConfigReceiver][com.evrovan.wallpaper.lock.ACTION_WIFI_SWICH]");
        } else if (action.equals("com.evrovan.wallpaper.lock.ACTION_LABLE_CONFIG_CHANGED")) {
            LabelConfig labelConfig = LabelConfig.getInstance();
            // label_deled defaults to false; only when it is true are labels and selection cleared
            // before the reload, otherwise reload runs on the existing state.
            if (intent.getBooleanExtra("label_deled", false)) {
                labelConfig.clearLabels();
                labelConfig.clearSelected();
            }
            labelConfig.reload();
            Logger.debug("TAG", "[LockConfigReceiver][com.evrovan.wallpaper.lock.ACTION_LABLE_CONFIG_CHANGED]");
        }
    }
}
