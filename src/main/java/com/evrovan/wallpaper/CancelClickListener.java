package com.evrovan.wallpaper;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final WpSettingActivity activity;

    CancelClickListener(WpSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // clearCacheTask is null when no task has started. If one exists, it is cancelled with
        // interruption before the screen closes.
        if (activity.clearCacheTask != null) {
            activity.clearCacheTask.cancel(true);
        }
        activity.finish();
        activity.overridePendingTransition(
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
