/*
 * Runnable posted by StartupCheckTask that opens PushWebViewActivity for the promotion URL taken
 * from the startup task. The URL is wrapped in a new PushMessage under the extra "message", with
 * enterType 0, and the launch activity is then finished.
 */
package com.evrovan.wallpaper;

import android.content.Intent;

import com.evrovan.wallpaper.push.PushMessage;

class LaunchPushWebTask implements Runnable {
    final StartupCheckTask startup;

    LaunchPushWebTask(StartupCheckTask startup) {
        this.startup = startup;
    }

    @Override
    public void run() {
        Intent intent = new Intent(startup.activity, PushWebViewActivity.class);
        PushMessage pushMessage = new PushMessage();
        pushMessage.setUrl(startup.activityUrl);
        intent.putExtra("message", pushMessage);
        intent.putExtra("enterType", 0);
        startup.activity.startActivity(intent);
        startup.activity.finish();
    }
}
