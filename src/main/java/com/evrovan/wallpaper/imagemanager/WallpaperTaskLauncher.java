/*
 * Static helpers for the image manager. getWallpapers loads a list synchronously for a request
 * type; the other methods wrap download, list and fetch tasks and queue them on the shared
 * application store, each with a Handler for the results.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;
import android.os.Handler;

import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.db.WallpaperInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 封装加载壁纸列表与提交后台任务的逻辑
 */
public class WallpaperTaskLauncher {
    /**
     * Returns null for a null context. Request types other than the five cases yield an empty
     * list, and each cast requires the loader to return an ArrayList or it throws
     * ClassCastException.
     */
    public static ArrayList getWallpapers(Context context, WallpaperRequestType category) {

        if (context == null) {
            return null;
        }

        ArrayList imageList = new ArrayList();

        switch (category) {
            case GET_WP_MANAGE_ZHUSHOU:
                imageList = WallpaperFiles.listWallpapers();
                break;
            case GET_WP_MANAGE_IMPORT:
                imageList = (ArrayList) ImportedWallpapers.getImported(context);
                break;
            case GET_WP_SHAKE_LOCAL:
                imageList = (ArrayList) (WallpaperCacheUtil.loadWallpapers(WallpaperRequestType.GET_WP_SHAKE_LOCAL));
                break;
            case GET_WP_SHAKE_SCAN:
                imageList = (ArrayList) (WallpaperCacheUtil.loadWallpapers(WallpaperRequestType.GET_WP_SHAKE_SCAN));
                break;
            case GET_WP_SHAKE_AUTO:
                imageList = (ArrayList) (WallpaperCacheUtil.loadWallpapers(WallpaperRequestType.GET_WP_SHAKE_AUTO));
                break;
            default:
                break;
        }

        return imageList;
    }

    /**
     * The three overloads differ only in which WallpaperDownloadTask constructor they call; the
     * second one also passes the WallpaperInfo.
     */
    public static void startDownloadTask(Context context, Handler handler, String wallpaperId, WallpaperOrigin cacheKind, double wh_ratio_three_four, File toBeUpdated) {
        WallpaperDownloadTask task = new WallpaperDownloadTask(context, handler, cacheKind, wallpaperId, toBeUpdated);
        WallpaperApplication.getStore().execute(task);
    }

    public static void startDownloadTask(Context context, Handler handler, String wallpaperId,
                                         WallpaperOrigin cacheKind, double wh_ratio_three_four, File toBeUpdated,
                                         WallpaperInfo wallpaperInfo) {
        WallpaperDownloadTask task = new WallpaperDownloadTask(context, handler, cacheKind, wallpaperId, toBeUpdated,wallpaperInfo);
        WallpaperApplication.getStore().execute(task);
    }

    public static void startDownloadTask(Context context, Handler handler, String wallpaperId, WallpaperOrigin kind,
                                         File localFile) {
        WallpaperDownloadTask task = new WallpaperDownloadTask(context, handler, kind, wallpaperId, localFile);
        WallpaperApplication.getStore().execute(task);
    }

    /**
     * Each call creates a new ImageDownloadTask; the callers in this package check
     * ImageDownloadTask.running before calling.
     */
    public static void submitListTask(Context context, Handler handler, List list) {
        ImageDownloadTask task = new ImageDownloadTask(context, handler, list);
        WallpaperApplication.getStore().execute(task);
    }

    /**
     * The handler is given to the task, which lets callers such as the scan-update broadcast get
     * their results back.
     */
    public static void submitFetchTask(Context context, WallpaperRequestType category, Handler handler) {
        WallpaperFetchTask task = new WallpaperFetchTask(context, category, handler);
        WallpaperApplication.getStore().execute(task);
    }
}
