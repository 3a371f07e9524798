/*
 * Saves the preview image view's current bitmap off the UI thread as a JPEG at quality 100, in a
 * timestamped file in the app's cache directory. On success the file is kept as the fragment's
 * tempFile and handed to imageSaver, tagged DOWN. If external storage is USB-shared, unmounted or
 * removed, or if writing throws, no request is made. Instead the matching message is posted to the
 * UI thread through ShowMessageRunnable.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Environment;

import com.evrovan.wallpaper.DatuImageView;
import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.imagemanager.WallpaperOrigin;

import java.io.File;
import java.io.FileOutputStream;

class SaveBitmapThread extends Thread {

    final MainUiHolder owner;
    private final AlertDialog dialog;
    private final DatuImageView imageView;

    SaveBitmapThread(MainUiHolder owner, DatuImageView imageView, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // The file name carries the current millisecond time, so saves made one after another each
        // get their own file.
        File f = new File(owner.fragment.getActivity().getCacheDir(), "tmp_img_" + System.currentTimeMillis());
        String error = null;
        try {
            boolean externalMemoryAvailable = false;
            // Only the external storage state is checked, even though the file goes to the cache
            // directory. Any state other than shared, unmounted or removed counts as available.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED)) {
                error = owner.fragment.getString(R.string.sdcard_usb_shared);
            } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED) || Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
                error = owner.fragment.getString(R.string.sdcard_no_mounted);
            } else {
                externalMemoryAvailable = true;
            }

            if (externalMemoryAvailable) {
                FileOutputStream fos = new FileOutputStream(f);
                try {
                    Bitmap bitmap = imageView.getCurBitmap();
                    // A null current bitmap makes this throw a NullPointerException, which the
                    // catch below turns into the save-failure message.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } finally {
                    // Closing in finally releases the stream even when compress throws.
                    fos.close();
                }
            }
        } catch (Exception e) {
            error = owner.fragment.getString(R.string.save_failure);
        }

        if (error != null) {
            // The dialog must be updated on the UI thread, so the error is posted there rather
            // than shown from this worker.
            owner.fragment.getActivity().runOnUiThread(new ShowMessageRunnable(this, dialog, error));
        } else {
            // Nothing in this branch touches the dialog, and the save request is submitted from
            // this worker thread.
            owner.fragment.tempFile = f;
            SaveRequest saveRequest = owner.fragment.imageSaver.obtainRequest();
            saveRequest.name = imageView.getImageId();
            saveRequest.file = f;
            saveRequest.source = WallpaperOrigin.DOWN;
            owner.fragment.imageSaver.submitRequest(saveRequest);
        }
    }
}
