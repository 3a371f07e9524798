package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

import com.evrovan.wallpaper.dialog.DialogCallback;
import com.evrovan.wallpaper.lock.LockController;

/**
 * The left button starts the service with type 2 and applies the lock screen; the right button
 * does nothing.
 */
class LockDialogCallback implements DialogCallback {
    final LockClickListener clickListener;

    LockDialogCallback(final LockClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onLeftClick(final View v) {
        LockController.startServiceWithType(this.clickListener.fragment.getActivity(), 2);
        this.clickListener.fragment.applyLockScreen(true);

    }

    @Override
    public void onRightClick(final View v) {

    }
}
