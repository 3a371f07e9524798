package com.evrovan.wallpaper;

/**
 * Runnable that repeats the switch's animation step while it is running.
 */
final class SwitchAutoHideRunnable implements Runnable {

    SwitchAutoHideRunnable(SwitchButton button) {
        this.button = button;
    }

    final SwitchButton button;

    @Override
    public void run() {
        if (button.animating) {
            button.stepAnimation();
            // Re-posts itself after each step. The loop ends once button.animating turns false.
            MainThreadPoster.post(this);
        }
    }
}
