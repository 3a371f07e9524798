package com.evrovan.wallpaper.lock.storage;

import android.content.Context;

import java.io.File;

/**
 * Where lock-screen files are kept: downloads in progress in the cache, the rest under files/lock.
 */
public class LockPaths {

    private static File dir(File parent, String name) {
        File dir = new File(parent, name);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    /** The file a download is written to; null when its folder can't be made. */
    public static File getDownloadFile(Context context, String id) {
        File dir = dir(context.getCacheDir(), "lock_download");
        return dir == null ? null : new File(dir, id);
    }

    /** Where a finished download waits while it is put in place. */
    public static File getMiddleConfigFile(Context context, String id) {
        return new File(context.getCacheDir(), "lock_config_" + id);
    }

    /** The lock file of a type (e.g. "pattern") and id; with create, its folder is made. */
    public static File getFile(Context context, String type, String id, boolean create) {
        File dir = new File(new File(context.getFilesDir(), "lock"), type);
        if (create) {
            dir.mkdirs();
        }
        return new File(dir, id);
    }
}
