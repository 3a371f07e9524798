package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

import com.evrovan.wallpaper.dialog.DialogCallback;
import com.evrovan.wallpaper.lock.LockController;

/**
 * The right button (lock_query_ok) starts the service with type 2 and applies the lock screen; the
 * left button (lock_query_cancel) does nothing.
 */
class LockDialogCallback implements DialogCallback {
    final LockClickListener clickListener;

    LockDialogCallback(final LockClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onLeftClick(final View v) {

    }

    @Override
    public void onRightClick(final View v) {
        LockController.startServiceWithType(this.clickListener.fragment.getActivity(), 2);
        this.clickListener.fragment.applyLockScreen(true);

    }
}
