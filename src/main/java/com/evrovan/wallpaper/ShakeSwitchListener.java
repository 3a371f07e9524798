/*
 * Applies the shake toggle. It saves the new state to WallpaperPrefs and passes it to ShakeToggle,
 * then sends pingback 25 when switched on or 26 when switched off.
 */
package com.evrovan.wallpaper;

import android.widget.CompoundButton;

import com.evrovan.wallpaper.effect.ShakeToggle;
import com.evrovan.wallpaper.util.Pingback;
import com.evrovan.wallpaper.util.WallpaperPrefs;

/**
 * Listener for the shake toggle.
 */
class ShakeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingShakeActivity activity;

    ShakeSwitchListener(SettingShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        WallpaperPrefs.getInstance().setShake(isChecked);
        ShakeToggle.setShakeEnabled(activity, isChecked);
        if (isChecked) {
            Pingback.getInstance().send(25);
        } else {
            Pingback.getInstance().send(26);
        }
    }
}
