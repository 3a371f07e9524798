/*
 * Finds where wallpapers can be stored and measures folder sizes. getStorageOptions turns the
 * paths from getStoragePaths into ImageItem entries: primary external storage first, then at most
 * one removable card. The card path comes from getSdcardPath, which tries volume reflection, the
 * mount table, environment variables and StorageEnvironment in that order and stops at the first
 * non-empty answer. The last two lookups tag their answer with an "exter:" or "inner:" prefix,
 * which getStoragePaths interprets.
 */
package com.evrovan.wallpaper.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.imagemanager.ImageItem;
import com.evrovan.wallpaper.imagemanager.WallpaperCacheUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StorageUtil {
    /**
     * A directory's size is the sum of its direct children's lengths, without descending into
     * subdirectories. A missing path or an unreadable listing gives 0.
     */
    public static long getFileSize(String filePath) {
        long size = 0;
        File dir = new File(filePath);
        if (dir.exists()) {
            if (!dir.isDirectory()) {
                size += dir.length();
            } else {
                File files[] = dir.listFiles();
                if (files != null) {
                    for (int i = files.length - 1; i >= 0; i--) {
                        size += files[i].length();
                    }
                }
            }
        }
        return size;
    }

    /**
     * Returns the app's own folder under Android/data, or null when external storage is
     * unavailable.
     */
    public static File getExternalRootDir(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir != null) {
            return cacheDir.getParentFile();
        }
        return cacheDir;
    }


    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Climbs three more levels to the storage root and strips it. For example,
     * /storage/emulated/0/Android/data/com.evrovan.wallpaper becomes
     * /Android/data/com.evrovan.wallpaper. Returns null when there is no external cache dir.
     */
    public static String getRelativeCachePath(Context context) {
        File dir = getExternalRootDir(context);
        File mountDir = null;
        if (dir != null) {
            mountDir = dir.getParentFile().getParentFile().getParentFile();
        }
        String path = null;
        if (mountDir != null) {
            path = dir.getAbsolutePath().replace(mountDir.getAbsolutePath(), "");
        }
        return path;
    }

    /**
     * The entry whose path equals the saved image path is marked selected. Primary storage (type
     * 0) uses WallpaperCacheUtil's directory. A card (type 1) reuses the app-relative path from
     * getRelativeCachePath under the card root and is left out when that path is null or empty.
     */
    public static List getStorageOptions(Context context) {
        List list = new ArrayList();
        List paths = getStoragePaths(context);
        for (int i = 0; i < paths.size(); i++) {
            ImageItem item = new ImageItem();
            String path = (String) paths.get(i);
            item.path = path;
            if (path.equals(WallpaperPrefs.getInstance().getImagePath())) {
                item.selected = true;
            } else {
                item.selected = false;
            }
            if (path.equals(getExternalStoragePath())) {
                item.storageType = 0;
                item.title = context.getString(R.string.setting_iamge_path_mobile);
                item.dir = WallpaperCacheUtil.getExternalDir();
                if (item.dir != null) {
                    item.absolutePath = item.dir.getAbsolutePath();
                }
                item.wallpaperPath = path + "/Sogou-Wallpaper";
                list.add(item);
            } else {
                item.storageType = 1;
                item.title = context.getString(R.string.setting_iamge_path_sdcard);
                String relativeCachePath = getRelativeCachePath(context);
                if (!TextUtils.isEmpty(relativeCachePath)) {
                    // For example, card root /storage/sdcard1 with relative path
                    // /Android/data/com.evrovan.wallpaper gives that folder on the card plus the
                    // fixed wallpaper folder name.
                    item.dir = new File(path + relativeCachePath + "/Sogou-Wallpaper");
                    if (item.dir != null) {
                        item.absolutePath = item.dir.getAbsolutePath();
                    }
                    item.wallpaperPath = path + relativeCachePath + "/Sogou-Wallpaper";
                    list.add(item);
                }
            }
        }
        return list;
    }

    public static List getStoragePaths(Context context) {
        List paths = new ArrayList();
        String externalPath = getExternalStoragePath();
        if (!TextUtils.isEmpty(externalPath)) {
            paths.add(externalPath);
        }
        String sdcard = getSdcardPath(context);
        if (sdcard != null && sdcard.startsWith("exter:")) {
            sdcard = sdcard.substring("exter:".length());
        } else if (sdcard != null && sdcard.startsWith("inner:")) {
            sdcard = "";
        }
        if (!TextUtils.isEmpty(sdcard) && sdcard.toLowerCase(Locale.CHINA).contains("sdcard") && !sdcard.contains("*/")) {
            paths.add(sdcard);
        }
        return paths;
    }

    /**
     * Each lookup runs only when the previous one gave null or an empty string.
     */
    public static String getSdcardPath(Context context) {
        String dir = getVolumeSdcardPath(context);
        if (TextUtils.isEmpty(dir)) {
            dir = getMountSdcardPath(context);
            if (TextUtils.isEmpty(dir)) {
                dir = getEnvSdcardPath(context);
                if (TextUtils.isEmpty(dir)) {
                    dir = getFallbackStoragePath(context);
                }
            }
        }
        return dir;
    }

    /**
     * 检测手机是否插入了SD卡
     */
    private static String getVolumeSdcardPath(Context context) {
        // Calls StorageManager's hidden getVolumePaths by reflection and keeps the last volume,
        // other than the primary storage root, whose path contains "sdcard". A reflection failure
        // leaves the empty string.
        String path = "";
        StorageManager localStorageManager = (StorageManager) context
                .getSystemService(Context.STORAGE_SERVICE);
        try {
            Method getVolumePaths = localStorageManager.getClass().getMethod(
                    "getVolumePaths");
            String[] arrayOfString = (String[]) getVolumePaths
                    .invoke(localStorageManager);
            String rootDir = Environment.getExternalStorageDirectory().getPath();
            for (int i = 0; i < arrayOfString.length; i++) {
                if (!arrayOfString[i].equals(rootDir)) {
                    if (arrayOfString[i].toLowerCase(Locale.CHINA).contains("sdcard")) {
                        path = arrayOfString[i];
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Runs the mount command and skips lines that mention secure or asec. The reader is closed and
     * the process destroyed in all cases, and an error returns whatever was collected before it.
     */
    private static String getMountSdcardPath(Context context) {
        String sdcard = "";
        String fuse = "";
        Process process = null;
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec("mount");
            inputStream = process.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(
                    inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                // Each kept line adds its second space-separated field. Fat mounts are prefixed
                // with "*"; of the fuse mounts only the last one is kept, and it is appended
                // after the fat entries.
                if (line.contains("secure") || line.contains("asec")) {
                    continue;
                } else if (line.contains("fat")) {
                    String columns[] = line.split(" ");
                    if (columns != null && columns.length > 1) {
                        sdcard = sdcard.concat("*" + columns[1]);
                    }
                } else if (line.contains("fuse")) {
                    String columns[] = line.split(" ");
                    if (columns != null && columns.length > 1) {
                        fuse = columns[1];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return sdcard.concat(fuse);
    }

    /**
     * A SECONDARY_STORAGE variable gives "exter:" plus its value; otherwise the result is "inner:"
     * plus EXTERNAL_STORAGE, which is empty if that variable is unset too. The prefix is always
     * present, so the result is never an empty string.
     */
    private static String getEnvSdcardPath(Context context) {
        String result = "";
        boolean exts = false;
        Map<String, String> evns = System.getenv();
        String innertsd = "";
        String exttsd = "";
        for (String key : evns.keySet()) {
            String values = evns.get(key);
            if ("SECONDARY_STORAGE".equals(key)) {
                exts = true;
                exttsd = values;
            }
            if ("EXTERNAL_STORAGE".equals(key)) {
                innertsd = values;
            }
        }
        if (exts) {
            result = "exter:" + exttsd;
        } else {
            result = "inner:" + innertsd;
        }
        return result;
    }

    /**
     * Returns "exter:" plus the external volume's path, or "inner:" plus the internal volume's
     * path when StorageEnvironment has no external volume.
     */
    private static String getFallbackStoragePath(Context context) {
        String result = "";
        StorageEnvironment storageEnvironment = StorageEnvironment.getInstance();
        StorageVolume internalVolume = storageEnvironment.getInternalVolume();
        StorageVolume externalVolume = storageEnvironment.getExternalVolume();
        if (externalVolume != null) {
            externalVolume.getState();
            externalVolume.isRemovable();
            externalVolume.getPath();
            externalVolume.isEmulated();
            result = "exter:" + externalVolume.getPath();
        } else {
            result = "inner:" + internalVolume.getPath();
        }

        return result;
    }
}
