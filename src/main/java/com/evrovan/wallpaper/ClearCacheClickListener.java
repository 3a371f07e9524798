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
        // Acts only while cacheSizeShown is set, and starts a task only while clearing is false. The new
        // task replaces clearCacheTask, so the cancel button can stop it.
        if (activity.cacheSizeShown) {
            Pingback.getInstance().send(10, "");
            if (!activity.clearing) {
                AppUtil.showToast(activity, activity.getString(R.string.cache_clearing));
                activity.clearCacheTask = new ClearCacheTask(activity);
                activity.clearCacheTask.execute(new Integer[]{0});
            }
        }
    }
}
