/*
 * Handler that, for message code 0, passes the message's list to the activity's import-tag dialog;
 * other codes are ignored.
 */
package com.evrovan.wallpaper.imagemanager;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class ImageListHandler extends Handler {
    final ImageManageActivity activity;

    ImageListHandler(ImageManageActivity imageManageActivity) {
        activity = imageManageActivity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            // For code 0, obj must be a List or the cast throws.
            List list = (List) message.obj;
            activity.showImportTagDialog(list);
        }
    }
}
