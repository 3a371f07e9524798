package com.evrovan.wallpaper.mainUiMechanism;

/**
 * Posted 350 ms after a lock tap in mode 5 when not editing; calls onDismiss and clears
 * needsRefresh.
 */
class DelayedDismissRunnable implements Runnable {
    final LockClickListener clickListener;

    DelayedDismissRunnable(final LockClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        this.clickListener.fragment.dataCallback.onDismiss();
        this.clickListener.fragment.needsRefresh = false;
    }
}
