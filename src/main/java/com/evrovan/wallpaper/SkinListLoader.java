package com.evrovan.wallpaper;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the skin pictures kept in files/lock/skin (beside the other lock files, LockPaths), by name,
 * and sends them with the action (1 stored, 2 refreshed) to the handler. Skins come only from that
 * folder, so both actions read it afresh.
 */
class SkinListLoader implements Runnable {

    private final Context context;
    private final Handler handler;
    private final int action;

    SkinListLoader(Context context, Handler handler, int action) {
        this.context = context;
        this.handler = handler;
        this.action = action;
    }

    @Override
    public void run() {
        List skins = new ArrayList();
        File[] files = new File(context.getFilesDir(), "lock/skin").listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile()) {
                    skins.add(file);
                }
            }
        }
        handler.obtainMessage(action, skins).sendToTarget();
    }
}
