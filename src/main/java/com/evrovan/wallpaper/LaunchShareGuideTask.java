/*
 * Runnable posted by StartupCheckTask that opens LeShareGuide from the launch activity and then
 * finishes the launch activity, so it leaves the back stack.
 */
package com.evrovan.wallpaper;

import android.content.Intent;

class LaunchShareGuideTask implements Runnable {
    final StartupCheckTask startup;

    LaunchShareGuideTask(StartupCheckTask startup) {
        this.startup = startup;
    }

    @Override
    public void run() {
        Intent intent = new Intent(startup.activity, LeShareGuide.class);
        startup.activity.startActivity(intent);
        startup.activity.finish();
    }
}
