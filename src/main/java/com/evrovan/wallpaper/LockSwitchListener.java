package com.evrovan.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;

import com.evrovan.wallpaper.lock.ItemActionListener;
import com.evrovan.wallpaper.lock.util.SystemUtils;
import com.evrovan.wallpaper.util.Pingback;
import com.evrovan.wallpaper.util.WallpaperPrefs;

/**
 * Item listener for the lock setting. Clicks act; check changes are ignored.
 */
class LockSwitchListener implements ItemActionListener {

    final SettingLockActivity activity;

    LockSwitchListener(SettingLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * On MIUI, marks the item, stores the lock state and refreshes the screen.
     * Otherwise, opens the app details settings.
     */
    @Override
    public void onItemClick(View v) {
        if (SystemUtils.isMiuiV6()) {
            if (activity.lockValidItem.getItemIvStateVisible() != View.VISIBLE) {
                activity.lockValidItem.setItemIvStateVisible(true);
                // Sets LOCK_RECORD_VALID and keeps the other bits, so 1 becomes 3. This happens only
                // when the state icon was still hidden.
                activity.lockState = activity.lockState | SettingLockActivity.LOCK_RECORD_VALID;
            }
            activity.showMiuiDialog(false);
            // Saved after the bit update, so the stored value includes it.
            WallpaperPrefs.getInstance().setRecordMiui(activity.lockState);
            activity.updateItemIcons();
            activity.maybeShowPerfDialog();
        } else {
            try {
                Uri packageURI = Uri.parse("package:com.evrovan.wallpaper");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                // Request code 2 marks the result from the settings screen. The state check is
                // scheduled only if the launch did not throw.
                activity.startActivityForResult(intent, 2);
                activity.showGuideWindowDelayed(3);
            } catch (Exception e) {
            }
        }
        // Sent on both branches, even when opening settings throws.
        Pingback.getInstance().send(138, "lockeffect", "m");
    }

}
