/*
 * Runs on a worker thread to get one wallpaper into the shared wallpaper directory and reports the
 * outcome to a Handler. run first checks the task's fields and the SD card state. It then picks a
 * strategy from the WallpaperOrigin. DOWN, SET, PRESET, SHAKE and SHORTCUT copy an existing local
 * file. FLY downloads from the wallpaper's own URL. SCAN first fetches JSON image info for the id
 * and downloads the address named in it. Every path that gets a new file registers it with the
 * media store, and FLY and SCAN also update the shared WallpaperMemory entry.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;
import android.os.Handler;

import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Logger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 壁纸下载任务
 * 根据来源（FLY/SCAN/SHAKE等）采用不同的下载策略
 */
public class WallpaperDownloadTask implements Runnable {

    private static final String TAG = WallpaperDownloadTask.class.getSimpleName();

    private Context context;
    private WallpaperOrigin source;
    /**
     * Wallpaper id used for every cache lookup and file name; FLY and SCAN also pass it on as the
     * pid.
     */
    private String wallpaperKey;
    /**
     * Local file copied by the DOWN, SET, PRESET, SHAKE and SHORTCUT paths; FLY and SCAN ignore
     * it.
     */
    private File targetFile;
    /**
     * Gets each result as a message of (what, arg1, arg2): (1000, 3, 102) after a new copy is
     * stored, (1001, 4, 103) on failure, and (1003, 1, 100) when the file already existed.
     */
    private Handler handler;
    /**
     * Only the six-argument constructor sets this, so a task built for FLY or SCAN must use that
     * constructor.
     */
    private WallpaperInfo wallpaper;

    /**
     * Leaves wallpaper null, which suits the sources that only copy targetFile.
     */
    public WallpaperDownloadTask(Context context, Handler handler,
                                 WallpaperOrigin source, String wallpaperKey, File targetFile) {
        this.context = context;
        this.wallpaperKey = wallpaperKey;
        this.source = source;
        this.handler = handler;
        this.targetFile = targetFile;
    }

    public WallpaperDownloadTask(Context context, Handler handler,
                                 WallpaperOrigin source, String wallpaperKey,
                                 File targetFile, WallpaperInfo wp) {
        this.context = context;
        this.wallpaperKey = wallpaperKey;
        this.source = source;
        this.handler = handler;
        this.targetFile = targetFile;
        this.wallpaper = wp;
    }

    /**
     * Returns the "wp_fileadd" value; null for null or empty input, for invalid JSON, or when the
     * key is absent, since getString throws in that case, e.g. {"wp_fileadd":"a.jpg"} gives
     * "a.jpg".
     */
    private String parseFileAdd(String json) {
        if (json == null || json.equals("")) {
            return null;
        }
        String fileAdd = null;
        try {
            JSONObject obj = new JSONObject(json);
            fileAdd = obj.getString("wp_fileadd");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fileAdd;
    }

    /**
     * FLY path: reuses a file already stored under any origin, or downloads
     * wallpaper.getDownloadUrl() into the app cache and copies it into the base directory.
     */
    private void downloadWallpaper(WallpaperInfo wallpaper, String pid) {
        if (WallpaperCacheUtil.existsInAnyOrigin(pid, source)) {
            File sourceFile = WallpaperCacheUtil.findCachedFile(pid);
            if (sourceFile != null) {
                // The file is made writable and copied into the cache file and back again, both
                // times with the flag true, before its path is reported.
                sourceFile.setWritable(true);
                WallpaperCacheUtil.copyFile(sourceFile,
                        WallpaperCacheUtil.getCacheFile(context, pid), true);
                WallpaperCacheUtil.copyFile(
                        WallpaperCacheUtil.getCacheFile(context, pid), sourceFile, true);
                wallpaper.setFileAddress(sourceFile.getAbsolutePath());
                WallpaperMemory.updateWallpaper(wallpaper, DownloadState.DOWNLOAD_SUCCESS);
                handler.sendMessage(handler.obtainMessage(1003, 1, 100, wallpaper));
            }
            // The entry leaves WallpaperMemory even when findCachedFile returned null; in that
            // case no message is sent at all.
            WallpaperMemory.removeWallpaper(wallpaper);
        } else {
            if (!AppUtil.hasActiveNetwork(context)) {
                // The failed state is written both to the shared memory entry and to the object
                // sent with the message.
                WallpaperMemory.updateWallpaper(wallpaper, DownloadState.DOWNLOAD_FAILED);
                wallpaper.setDownloadState(DownloadState.DOWNLOAD_FAILED);
                handler.sendMessage(handler.obtainMessage(1001, 4, 103, wallpaper));
                return;
            }
            // The download lands in the per-id cache file first; the public copy is only made once
            // it has fully succeeded.
            boolean success = downloadToFile(
                    WallpaperCacheUtil.getCacheFile(context, pid), wallpaper.getDownloadUrl());
            if (success) {
                // The name comes from the id and this task's origin, so the same id can yield
                // different files for different origins.
                File targetFile = new File(WallpaperCacheUtil.getBaseDir(),
                        WallpaperCacheUtil.buildFileName(pid, source));
                if (WallpaperCacheUtil.copyFile(
                        WallpaperCacheUtil.getCacheFile(context, pid), targetFile, true)) {
                    MediaStoreUtils.saveToMediaStore(context, targetFile);
                    wallpaper.setFileAddress(targetFile.getAbsolutePath());
                    WallpaperMemory.updateWallpaper(wallpaper, DownloadState.DOWNLOAD_SUCCESS);
                    handler.sendMessage(handler.obtainMessage(1000, 3, 102, wallpaper));
                    // Only a success removes the entry; every failure below leaves it in
                    // WallpaperMemory marked DOWNLOAD_FAILED.
                    WallpaperMemory.removeWallpaper(wallpaper);
                } else {
                    WallpaperMemory.updateWallpaper(wallpaper, DownloadState.DOWNLOAD_FAILED);
                    wallpaper.setDownloadState(DownloadState.DOWNLOAD_FAILED);
                    handler.sendMessage(handler.obtainMessage(1001, 4, 103, wallpaper));
                }
            } else {
                WallpaperMemory.updateWallpaper(wallpaper, DownloadState.DOWNLOAD_FAILED);
                wallpaper.setDownloadState(DownloadState.DOWNLOAD_FAILED);
                handler.sendMessage(handler.obtainMessage(1001, 4, 103, wallpaper));
            }
        }
    }

    /**
     * Delegates to NetworkImageUtil and returns its success flag; the target file is what the
     * callers copy afterwards.
     */
    private boolean downloadToFile(File targetFile, String url) {
        String urlWithParams = url + "?" + AppUtil.getRequestParams();
        return NetworkImageUtil.downloadToFile(targetFile, url);
    }

    /**
     * Same as parseFileAdd but reads "wp_fileadd_s", the small-image address.
     */
    private String parseSmallFileAdd(String json) {
        if (json == null || json.equals("")) {
            return null;
        }
        String fileAddSmall = null;
        try {
            JSONObject obj = new JSONObject(json);
            fileAddSmall = obj.getString("wp_fileadd_s");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fileAddSmall;
    }

    /**
     * Downloads a scanned wallpaper
     */
    private void downloadWithFallback(WallpaperInfo wallpaper, String pid) {
        // Reuses a stored file as the FLY path does, and also sends its path as message 1007;
        // unlike FLY, a null cached file here counts as a failure.
        if (WallpaperCacheUtil.existsInAnyOrigin(pid, source)) {
            try {
                File sourceFile = WallpaperCacheUtil.findCachedFile(pid);
                if (sourceFile != null) {
                    sourceFile.setWritable(true);
                    WallpaperCacheUtil.copyFile(sourceFile,
                            WallpaperCacheUtil.getCacheFile(context, pid), true);
                    WallpaperCacheUtil.copyFile(
                            WallpaperCacheUtil.getCacheFile(context, pid), sourceFile, true);
                    wallpaper.setFileAddress(sourceFile.getAbsolutePath());
                    WallpaperMemory.updateWallpaper(wallpaper, DownloadState.DOWNLOAD_SUCCESS);
                    handler.sendMessage(handler.obtainMessage(1003, 1, 100, wallpaper));
                    handler.sendMessage(handler.obtainMessage(1007, 4, 103, sourceFile.getAbsolutePath()));
                } else {
                    WallpaperMemory.updateWallpaper(wallpaper, DownloadState.DOWNLOAD_FAILED);
                    wallpaper.setDownloadState(DownloadState.DOWNLOAD_FAILED);
                    handler.sendMessage(handler.obtainMessage(1001, 4, 103, wallpaper));
                }
                // Reached on both the found and the not-found branch, so the entry leaves memory
                // either way.
                WallpaperMemory.removeWallpaper(wallpaper);
            } catch (Exception e) {
                // Ignore
            }
        } else {
            if (!AppUtil.hasActiveNetwork(context)) {
                // With no network the status goes through DownloadStatusNotifier keyed by
                // wallpaperKey, not through WallpaperMemory.
                DownloadStatusNotifier.updateStatus(wallpaperKey, DownloadState.DOWNLOAD_FAILED);
                wallpaper.setDownloadState(DownloadState.DOWNLOAD_FAILED);
                handler.sendMessage(handler.obtainMessage(1001, 4, 103, wallpaper));
                return;
            }
            // The info is one JSON object; it holds both the small address and the full address.
            String smallFileInfo = fetchImageInfo(pid);
            if (smallFileInfo != null && !smallFileInfo.isEmpty()) {
                // The small address goes out as message 1007 before the full download starts; it
                // is null when the JSON lacks "wp_fileadd_s".
                String imageUrl = parseSmallFileAdd(smallFileInfo);
                handler.sendMessage(handler.obtainMessage(1007, 4, 103, imageUrl));
                // The full image comes from "wp_fileadd"; a missing key gives a null URL to the
                // download.
                boolean success = downloadToFile(
                        WallpaperCacheUtil.getCacheFile(context, pid), parseFileAdd(smallFileInfo));
                if (success) {
                    File targetFile = new File(WallpaperCacheUtil.getBaseDir(),
                            WallpaperCacheUtil.buildFileName(pid, source));
                    if (WallpaperCacheUtil.copyFile(
                            WallpaperCacheUtil.getCacheFile(context, pid), targetFile, true)) {
                        MediaStoreUtils.saveToMediaStore(context, targetFile);
                        wallpaper.setFileAddress(targetFile.getAbsolutePath());
                        WallpaperMemory.updateWallpaper(wallpaper, DownloadState.DOWNLOAD_SUCCESS);
                        // The success state is also set on the object itself, because the handler
                        // receives that object.
                        wallpaper.setDownloadState(DownloadState.DOWNLOAD_SUCCESS);
                        handler.sendMessage(handler.obtainMessage(1000, 3, 102, wallpaper));
                        WallpaperMemory.removeWallpaper(wallpaper);
                    } else {
                        WallpaperMemory.updateWallpaper(wallpaper, DownloadState.DOWNLOAD_FAILED);
                        wallpaper.setDownloadState(DownloadState.DOWNLOAD_FAILED);
                        handler.sendMessage(handler.obtainMessage(1001, 4, 103, wallpaper));
                    }
                } else {
                    WallpaperMemory.updateWallpaper(wallpaper, DownloadState.DOWNLOAD_FAILED);
                    wallpaper.setDownloadState(DownloadState.DOWNLOAD_FAILED);
                    handler.sendMessage(handler.obtainMessage(1001, 4, 103, wallpaper));
                }
            } else {
                // Empty or null info is a failure; from dispatchBySource the pid equals
                // wallpaperKey, so the same key is updated as in the no-network case.
                DownloadStatusNotifier.updateStatus(pid, DownloadState.DOWNLOAD_FAILED);
                wallpaper.setDownloadState(DownloadState.DOWNLOAD_FAILED);
                handler.sendMessage(handler.obtainMessage(1001, 4, 103, wallpaper));
            }
        }
    }

    /**
     * Builds a GET query from the id and the shared request parameters, and returns the body as
     * NetworkImageUtil.fetchUrlContent gives it.
     */
    private String fetchImageInfo(String pid) {
        String params = AppUtil.getRequestParams();
        String url = "http://download.wallpapers.example/get_pc_wallpapers.php?owp_id="
                + pid + "&" + params;
        Logger.debug(TAG, "Scanner image info url is: " + url);
        return NetworkImageUtil.fetchUrlContent(url);
    }

    /**
     * Returns silently, with no message, when the context, handler, key or origin is missing, or
     * when the key is empty.
     */
    private void checkSdCardAndRun() {
        if (context == null || handler == null) {
            return;
        }
        if (wallpaperKey == null || wallpaperKey.isEmpty()) {
            return;
        }
        if (source == null) {
            return;
        }
        // Only SD_CARD_USABLE lets the work proceed; other states get a message with arg1 2 and
        // arg2 101, and a state not listed here does nothing.
        SdCardState status = SdCardMonitor.getState();
        switch (status) {
            case SD_CARD_SHARED:
                // The card is shared, so the task stops with message 1004.
                handler.sendMessage(handler.obtainMessage(1004, 2, 101));
                break;
            case SD_CARD_UNMOUNTED:
            case SD_CARD_REMOVED:
            case SD_CARD_NO_SPACE:
                // Unmounted, removed and full cards share message 1005.
                handler.sendMessage(handler.obtainMessage(1005, 2, 101));
                break;
            case SD_CARD_USABLE:
                dispatchBySource();
                break;
        }
    }

    /**
     * LOVE and STORE fall through to default, so a task with those origins ends without any
     * message.
     */
    private void dispatchBySource() {
        switch (source) {
            case DOWN:
            case SET:
            case PRESET:
                copyFromLocalFile();
                break;
            case SHAKE:
            case SHORTCUT:
                downloadAndSave();
                break;
            case FLY:
                downloadWallpaper(wallpaper, wallpaperKey);
                break;
            case SCAN:
                downloadWithFallback(wallpaper, wallpaperKey);
                break;
            default:
                break;
        }
    }

    /**
     * Copies targetFile into the base directory unless the id is already stored under some origin;
     * with a null targetFile nothing happens and nothing is sent.
     */
    private void copyFromLocalFile() {
        if (targetFile != null) {
            if (WallpaperCacheUtil.existsInAnyOrigin(wallpaperKey, source)) {
                handler.sendMessage(handler.obtainMessage(1003, 1, 100));
            } else {
                File dest = new File(WallpaperCacheUtil.getBaseDir(),
                        WallpaperCacheUtil.buildFileName(wallpaperKey, source));
                // Here the copy is made with the flag false, unlike the cache round trips that
                // pass true.
                if (WallpaperCacheUtil.copyFile(targetFile, dest, false)) {
                    MediaStoreUtils.saveToMediaStore(context, dest);
                    handler.sendMessage(handler.obtainMessage(1000, 3, 102));
                } else {
                    handler.sendMessage(handler.obtainMessage(1001, 4, 103));
                }
            }
        }
    }

    /**
     * SHAKE and SHORTCUT path: behaves like copyFromLocalFile, but an id that is already stored is
     * refreshed through the cache file first.
     */
    private void downloadAndSave() {
        if (targetFile != null) {
            if (WallpaperCacheUtil.existsInAnyOrigin(wallpaperKey, source)) {
                // The lookup uses both the key and the origin, unlike the findCachedFile calls in
                // the FLY and SCAN paths.
                File sourceFile = WallpaperCacheUtil.findFile(wallpaperKey, source);
                if (sourceFile != null) {
                    WallpaperCacheUtil.copyFile(
                            sourceFile, WallpaperCacheUtil.getCacheFile(context, wallpaperKey), true);
                    WallpaperCacheUtil.copyFile(
                            WallpaperCacheUtil.getCacheFile(context, wallpaperKey), sourceFile, true);
                    // If findFile returns null, no message is sent.
                    handler.sendMessage(handler.obtainMessage(1003, 1, 100));
                }
            } else {
                File sdDest = new File(WallpaperCacheUtil.getBaseDir(),
                        WallpaperCacheUtil.buildFileName(wallpaperKey, source));
                if (WallpaperCacheUtil.copyFile(targetFile, sdDest, false)) {
                    MediaStoreUtils.saveToMediaStore(context, sdDest);
                    handler.sendMessage(handler.obtainMessage(1000, 3, 102));
                    Logger.info(TAG, "Down SSSS");
                } else {
                    handler.sendMessage(handler.obtainMessage(1001, 4, 103));
                    Logger.info(TAG, "Down FFFF");
                }
            }
        }
    }

    @Override
    public void run() {
        // All work runs on the calling thread; the handler delivers the messages on its own
        // looper.
        checkSdCardAndRun();
    }
}
