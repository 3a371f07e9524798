package com.evrovan.wallpaper;

import android.view.View;

import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Pingback;

/**
 * OnClickListener for clear cache item
 */
class ClearCacheClickListener implements View.OnClickListener {

    final WpSettingActivity activity;

    ClearCacheClickListener(WpSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Acts only while isBusy is set, and starts a task only while isRunning is clear. The new
        // task replaces moveTask, so the cancel button can stop it.
        if (activity.isBusy) {
            Pingback.getInstance().send(10, "");
            if (!activity.isRunning) {
                AppUtil.showToast(activity, activity.getString(R.string.cache_clearing));
                activity.moveTask = new ClearCacheTask(activity);
                activity.moveTask.execute(new Integer[]{0});
            }
        }
    }
}
