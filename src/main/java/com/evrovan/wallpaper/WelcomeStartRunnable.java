package com.evrovan.wallpaper;

/**
 * Runnable that moves on from the welcome screen.
 */
class WelcomeStartRunnable implements Runnable {

    final WelcomeActivity activity;

    WelcomeStartRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Defers navigateToNext so it can be posted or delayed.
     */
    @Override
    public void run() {
        activity.navigateToNext();
    }
}
