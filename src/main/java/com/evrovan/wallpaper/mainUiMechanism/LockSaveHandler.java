/*
 * Receives the result of a lock wallpaper save on the looper it was created on. On message 1 it
 * may show a success toast, broadcasts SAVE_LOCK_WP_COMPLETELY, and queues a SaveRequest on the
 * fragment's imageSaver with the stored name, the File carried in msg.obj and origin SET. Other
 * message codes fall through to the default Handler handling.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.imagemanager.WallpaperOrigin;
import com.evrovan.wallpaper.util.AppUtil;

import java.io.File;

class LockSaveHandler extends Handler {
    final ImagePreviewFragment fragment;
    /**
     * Gates only the toast; the broadcast and the save request happen either way.
     */
    private final boolean showSuccess;
    private final String name;

    LockSaveHandler(final ImagePreviewFragment fragment, final boolean showSuccess, final String name) {
        this.fragment = fragment;
        this.showSuccess = showSuccess;
        this.name = name;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
        case 1:
            if (this.showSuccess) {
                AppUtil.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.lock_set_success));
            }
            final Intent i = new Intent("com.evrovan.wallpaper.lock.receiver.SAVE_LOCK_WP_COMPLETELY");
            this.fragment.getActivity().sendBroadcast(i);

            final SaveRequest request = this.fragment.imageSaver.obtainRequest();
            request.name = this.name;

            // For what == 1 the sender must put a File in msg.obj, or this cast throws
            // ClassCastException.
            request.file = (File) msg.obj;

            request.source = WallpaperOrigin.SET;

            this.fragment.imageSaver.submitRequest(request);

            break;
        default:
            super.handleMessage(msg);
            break;
        }
    }

}
