/*
 * Timer task that only posts empty message 1 to the lock settings activity's delayHandler, so the
 * work runs on that handler's thread.
 */
package com.evrovan.wallpaper;

import java.util.TimerTask;

class ActivityTimerTask extends TimerTask {

    final SettingLockActivity activity;

    ActivityTimerTask(SettingLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.delayHandler.sendEmptyMessage(1);
    }

}
