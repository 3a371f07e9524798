/*
 * Timer task that clears the main activity's exit state: both exit flags go back to false and the
 * back-press counter to zero. It runs on the Timer's own thread, not the UI thread, and writes
 * those fields through their set methods.
 */
package com.evrovan.wallpaper;

import java.util.TimerTask;

class ResetFlagsTimerTask extends TimerTask {
    final MainActivity1_4 mainActivity;

    ResetFlagsTimerTask(MainActivity1_4 mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        mainActivity.exitPending.set(false);
        mainActivity.exitArmed.set(false);
        mainActivity.backPressCount.set(0);
    }
}
