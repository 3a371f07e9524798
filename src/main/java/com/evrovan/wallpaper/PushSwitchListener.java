/*
 * Applies the push notification switch. Turning it on sends pingback 62 "on", then initialises and
 * starts PushReporter with the application context. Turning it off only sends "off". Either way,
 * the new state is saved to WallpaperPrefs.
 */
package com.evrovan.wallpaper;

import android.widget.CompoundButton;

import com.evrovan.udp.push.PushReporter;
import com.evrovan.wallpaper.util.Pingback;
import com.evrovan.wallpaper.util.WallpaperPrefs;

/**
 * Listener for the push notification switch.
 */

class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final WpSettingActivity activity;

    PushSwitchListener(WpSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (isChecked) {
            Pingback.getInstance().send(62, "on");
            PushReporter.init(activity.getApplicationContext());
            PushReporter.start(activity.getApplicationContext());
        } else {
            Pingback.getInstance().send(62, "off");
        }
        WallpaperPrefs.getInstance().setPushSwicth(isChecked);
    }
}
