package com.evrovan.wallpaper;

/**
 * Runnable that sets the switch button's checked state.
 */
class SwitchCheckRunnable implements Runnable {
    private final boolean checked;
    final SwitchButton button;

    SwitchCheckRunnable(SwitchButton tog, boolean checked) {
        this.button = tog;
        this.checked = checked;
    }

    /**
     * Applies the checked value captured at construction, not a value read at run time.
     */
    @Override
    public void run() {
        button.setChecked(checked);
    }
}
