/*
 * Handler that drives the push web page's progress bar from messages. A message with what 0 shows
 * the bar at progress 5. A message with what 1 carries a percentage in arg1. Other what values
 * change nothing.
 */
package com.evrovan.wallpaper;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PushProgressHandler extends Handler {
    final PushWebViewActivity pushActivity;


    PushProgressHandler(PushWebViewActivity pushActivity) {
        this.pushActivity = pushActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages handled while the current thread is interrupted leave the bar untouched.
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case 0:
                    pushActivity.progressBar.setVisibility(View.VISIBLE);
                    pushActivity.progressBar.setProgress(5);
                    break;
                case 1:
                    // Examples: arg1 100 hides the bar, arg1 3 is raised to 5 so the bar never
                    // shows less than 5, and arg1 40 is shown as 40.
                    if (msg.arg1 == 100) {
                        pushActivity.progressBar.setVisibility(View.GONE);
                    } else if (msg.arg1 <= 5) {
                        pushActivity.progressBar.setProgress(5);
                    } else {
                        pushActivity.progressBar.setProgress(msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
        // The superclass handler runs for every message, whether or not it changed the bar.
        super.handleMessage(msg);
    }
}
