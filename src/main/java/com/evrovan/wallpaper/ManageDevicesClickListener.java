/*
 * Opens FlyDevicesManageActivity on click. The new screen slides in from the left while the
 * current one stays, and pingback 98 is sent after the transition is set.
 */
package com.evrovan.wallpaper;

import android.content.Intent;
import android.view.View;

import com.evrovan.wallpaper.util.Pingback;

/**
 * OnClickListener that opens the fly devices management screen.
 */
class ManageDevicesClickListener implements View.OnClickListener {
    final WpSettingActivity activity;

    ManageDevicesClickListener(WpSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FlyDevicesManageActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
        Pingback.getInstance().send(98);
    }
}
