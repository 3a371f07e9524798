/*
 * Runnable posted by StartupCheckTask that opens LockStartGuide from the launch activity and then
 * finishes the launch activity, so it leaves the back stack.
 */
package com.evrovan.wallpaper;

import android.content.Intent;

class LaunchLockGuideTask implements Runnable {
    final StartupCheckTask startup;

    LaunchLockGuideTask(StartupCheckTask startup) {
        this.startup = startup;
    }

    @Override
    public void run() {
        Intent intent = new Intent(startup.activity, LockStartGuide.class);
        startup.activity.startActivity(intent);
        startup.activity.finish();
    }
}
