/*
 * Simulates a tap on the switch button by calling performClick when run.
 */
package com.evrovan.wallpaper;

/**
 * Runnable for clicking switch button
 */
final class SwitchClickRunnable implements Runnable {

    final SwitchButton button;

    SwitchClickRunnable(SwitchButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        button.performClick();
    }
}
