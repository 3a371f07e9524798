/*
 * Runnable that stores a step value and later forwards it to the launch activity's
 * navigateAfterSplash, so that call can be posted to a handler or run on the UI thread.
 */
package com.evrovan.wallpaper;

class LaunchStepTask implements Runnable {
    final LaunchActivity activity;
    private final int step;

    LaunchStepTask(LaunchActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public void run() {
        activity.navigateAfterSplash(step);
    }
}
