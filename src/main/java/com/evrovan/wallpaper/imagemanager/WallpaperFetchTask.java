/*
 * Loads wallpaper lists on a worker thread and hands them to a Handler. The request type given at
 * construction chooses one loader. Each loader reads lists through WallpaperCacheUtil or another
 * source and sends one message. The message has what set to requestType.hashCode() and obj set to
 * the list or map. Since an enum's hashCode is identity-based, the receiver has to compare against
 * the same constant's hashCode in the same process. One scan request first pulls remote FLY
 * records and registers them in WallpaperMemory.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 壁纸列表获取任务
 * 根据请求类型从不同来源获取壁纸列表
 */
public class WallpaperFetchTask implements Runnable {

    private static final String TAG = WallpaperFetchTask.class.getSimpleName();

    private Context context;
    private Handler handler;
    /**
     * Chooses the loader and becomes the message's what through its hashCode.
     */
    private WallpaperRequestType requestType;

    public WallpaperFetchTask(Context context, WallpaperRequestType requestType, Handler handler) {
        this.context = context;
        this.requestType = requestType;
        this.handler = handler;
    }

    /**
     * Request types with no case here, such as GET_WP_DOWN_LOAD or GET_WP_ALL, send nothing.
     */
    private void dispatchRequest() {
        switch (requestType) {
            case GET_WP_MANAGE:
                loadMyWallpapers();
                break;
            case GET_WP_MANAGE_LOCAL:
                loadLocalWallpapers();
                break;
            case GET_WP_MANAGE_AUTO:
                loadAutoWallpapers();
                break;
            case GET_WP_MANAGE_SCAN:
                loadScanWallpapersWithFlyRecords();
                break;
            case GET_WP_SCAN:
                loadScanWallpapersFiltered();
                break;
            case GET_WP_FLY_TRANS:
                loadScanWallpapers();
                break;
            case GET_WP_MANAGE_ZHUSHOU:
                loadZhushouWallpapers();
                break;
            case GET_WP_MANAGE_IMPORT:
                loadImportedWallpapers();
                break;
            case GET_WP_SHAKE_LOCAL:
                loadShakeLocalWallpapers();
                break;
            case GET_WP_SHAKE_SCAN:
                loadShakeScanWallpapers();
                break;
            case GET_WP_SHAKE_AUTO:
                loadShakeAutoWallpapers();
                break;
            default:
                break;
        }
    }

    /**
     * Builds one map with four keys, so the receiver gets every group in a single message.
     */
    private void loadMyWallpapers() {
        HashMap<MyWallpaperSource, ArrayList<WallpaperInfo>> wallpapers =
                new HashMap<MyWallpaperSource, ArrayList<WallpaperInfo>>();

        ArrayList<WallpaperInfo> autoList =
                (ArrayList<WallpaperInfo>) WallpaperCacheUtil.loadWallpapers(WallpaperRequestType.GET_WP_MANAGE_AUTO);
        // Null lists become empty ones, so the auto, scan and download groups are never null.
        if (autoList == null) {
            autoList = new ArrayList<WallpaperInfo>();
        }
        wallpapers.put(MyWallpaperSource.MY_AUTO_CHANGE, autoList);

        ArrayList<WallpaperInfo> scanList =
                (ArrayList<WallpaperInfo>) WallpaperCacheUtil.loadWallpapers(WallpaperRequestType.GET_WP_MANAGE_SCAN);
        if (scanList == null) {
            scanList = new ArrayList<WallpaperInfo>();
        }
        wallpapers.put(MyWallpaperSource.MY_SCANNER, scanList);

        ArrayList<WallpaperInfo> localList =
                (ArrayList<WallpaperInfo>) WallpaperCacheUtil.loadWallpapers(WallpaperRequestType.GET_WP_MANAGE_LOCAL);
        if (localList == null) {
            localList = new ArrayList<WallpaperInfo>();
        }
        wallpapers.put(MyWallpaperSource.MY_DOWNLOAD, localList);

        // This list is put into the map as returned, with no null check.
        ArrayList<WallpaperInfo> zhushouList = WallpaperCacheUtil.listDownloads();
        wallpapers.put(MyWallpaperSource.MY_ZHUSHOU, zhushouList);

        // arg1 2 and arg2 102 are shared by most loaders; the scan loaders use 103 instead.
        Message msg = handler.obtainMessage(requestType.hashCode(), 2, 102, wallpapers);
        handler.sendMessage(msg);
    }

    /**
     * A null result from loadWallpapers is sent as a null obj.
     */
    private void loadLocalWallpapers() {
        ArrayList<WallpaperInfo> wallpapers =
                (ArrayList<WallpaperInfo>) WallpaperCacheUtil.loadWallpapers(WallpaperRequestType.GET_WP_MANAGE_LOCAL);
        Message msg = handler.obtainMessage(requestType.hashCode(), 2, 102, wallpapers);
        handler.sendMessage(msg);
    }

    private void loadAutoWallpapers() {
        ArrayList<WallpaperInfo> wallpapers =
                (ArrayList<WallpaperInfo>) WallpaperCacheUtil.loadWallpapers(WallpaperRequestType.GET_WP_MANAGE_AUTO);
        Message msg = handler.obtainMessage(requestType.hashCode(), 2, 102, wallpapers);
        handler.sendMessage(msg);
    }

    /**
     * pullFlyRecords runs first, so remote FLY records are in WallpaperMemory before
     * prependDownloads builds the list.
     */
    private void loadScanWallpapersWithFlyRecords() {
        ArrayList<WallpaperInfo> localScanData =
                (ArrayList<WallpaperInfo>) WallpaperCacheUtil.loadWallpapers(WallpaperRequestType.GET_WP_MANAGE_SCAN);
        pullFlyRecords();
        List<WallpaperInfo> resultList = WallpaperCacheUtil.prependDownloads(localScanData);
        // The scan loaders send arg2 103, not 102.
        Message msg = handler.obtainMessage(requestType.hashCode(), 2, 103, resultList);
        handler.sendMessage(msg);
    }

    /**
     * Same as loadScanWallpapersWithFlyRecords but without the network pull.
     */
    private void loadScanWallpapersFiltered() {
        ArrayList<WallpaperInfo> scanList =
                (ArrayList<WallpaperInfo>) WallpaperCacheUtil.loadWallpapers(WallpaperRequestType.GET_WP_MANAGE_SCAN);
        List<WallpaperInfo> filteredList = WallpaperCacheUtil.prependDownloads(scanList);
        Message msg = handler.obtainMessage(requestType.hashCode(), 2, 103, filteredList);
        handler.sendMessage(msg);
    }

    /**
     * Sends the scan list as loaded, with no prependDownloads step.
     */
    private void loadScanWallpapers() {
        ArrayList<WallpaperInfo> scanList =
                (ArrayList<WallpaperInfo>) WallpaperCacheUtil.loadWallpapers(WallpaperRequestType.GET_WP_MANAGE_SCAN);
        Message msg = handler.obtainMessage(requestType.hashCode(), 2, 103, scanList);
        handler.sendMessage(msg);
    }

    /**
     * This list comes from WallpaperFiles, not from WallpaperCacheUtil.
     */
    private void loadZhushouWallpapers() {
        ArrayList<WallpaperInfo> zhushouList = WallpaperFiles.listWallpapers();
        Message msg = handler.obtainMessage(requestType.hashCode(), 2, 102, zhushouList);
        handler.sendMessage(msg);
    }

    /**
     * The only loader that needs the context.
     */
    private void loadImportedWallpapers() {
        List<WallpaperInfo> importedList = ImportedWallpapers.getImported(context);
        Message msg = handler.obtainMessage(requestType.hashCode(), 2, 102, importedList);
        handler.sendMessage(msg);
    }

    /**
     * The shake local and scan loaders send arg1 3; the shake auto loader sends 2.
     */
    private void loadShakeLocalWallpapers() {
        ArrayList<WallpaperInfo> wallpapers =
                (ArrayList<WallpaperInfo>) WallpaperCacheUtil.loadWallpapers(WallpaperRequestType.GET_WP_SHAKE_LOCAL);
        Message msg = handler.obtainMessage(requestType.hashCode(), 3, 102, wallpapers);
        handler.sendMessage(msg);
    }

    private void loadShakeScanWallpapers() {
        ArrayList<WallpaperInfo> wallpapers =
                (ArrayList<WallpaperInfo>) WallpaperCacheUtil.loadWallpapers(WallpaperRequestType.GET_WP_SHAKE_SCAN);
        Message msg = handler.obtainMessage(requestType.hashCode(), 3, 102, wallpapers);
        handler.sendMessage(msg);
    }

    private void loadShakeAutoWallpapers() {
        ArrayList<WallpaperInfo> wallpapers =
                (ArrayList<WallpaperInfo>) WallpaperCacheUtil.loadWallpapers(WallpaperRequestType.GET_WP_SHAKE_AUTO);
        Message msg = handler.obtainMessage(requestType.hashCode(), 2, 102, wallpapers);
        handler.sendMessage(msg);
    }

    /**
     * Asks the server for wallpapers queued for this device. Each entry becomes a WallpaperInfo in
     * the DOWNLOADING state with a FLY file name.
     */
    private List<WallpaperInfo> pullFlyRecords() {
        List<WallpaperInfo> records = new ArrayList<WallpaperInfo>();
        // The device is identified by AppUtil's serial hash, passed as parameter c.
        String phoneId = AppUtil.getDeviceSerialHash();
        String params = AppUtil.getRequestParams();
        String url = String.format(Locale.CHINA,
                "http://download.wallpapers.example/pull_pc_wallpapers.php?c=%s", phoneId)
                + "&" + params;
        Logger.info(TAG, "Pull fly record url is:" + url);
        String response = NetworkImageUtil.fetchUrlContent(url);
        Logger.info(TAG, "Pull fly result is:" + response);
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject wpObj = jsonArray.getJSONObject(i);
                WallpaperInfo item = new WallpaperInfo();
                item.setWallpaperId(wpObj.getString("owp_id"));
                item.setFileAddress(wpObj.getString("wp_fileadd"));
                item.setFileName(WallpaperCacheUtil.buildFileName(item.getWallpaperId(), WallpaperOrigin.FLY));
                item.setDownloadState(DownloadState.DOWNLOADING);
                // An entry is added to memory only if no file for the id is stored under any
                // origin and memory does not already hold it. This avoids duplicates when the pull
                // runs again.
                if (!WallpaperCacheUtil.existsInAnyOrigin(item.getWallpaperId(), WallpaperOrigin.FLY)
                        && WallpaperMemory.findWallpaper(item) == null) {
                    WallpaperMemory.addWallpaper(item);
                }
                // Each parsed entry is returned, whether it was added to memory or not.
                records.add(item);
            }
        } catch (JSONException e) {
            // A malformed response or entry ends the loop; entries handled before it stay in
            // memory and in the returned list.
            e.printStackTrace();
        } catch (Exception e) {
            // Ignore other errors
        }
        return records;
    }

    @Override
    public void run() {
        // Runs on the caller's thread; results arrive through the handler.
        dispatchRequest();
    }
}
