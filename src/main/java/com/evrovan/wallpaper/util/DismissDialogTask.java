/*
 * Runnable that updateProgressDialog posts with a delay; it dismisses the dialog only if it is
 * still showing, leaving an already closed one alone.
 */
package com.evrovan.wallpaper.util;

import android.app.AlertDialog;

class DismissDialogTask implements Runnable {

    private final AlertDialog dialog;

    DismissDialogTask(AlertDialog _dialog) {
        this.dialog = _dialog;
    }

    @Override
    public void run() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
