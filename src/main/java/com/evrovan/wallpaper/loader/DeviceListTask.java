/*
 * Loads the bound devices, first from local storage through DeviceBindDao and then from the
 * server, and posts each list to the handler. loadDevices posts the stored list at once with code
 * 1048584, requests the server list, merges each parsed entry into the store by update or insert,
 * then posts the store's contents with code 1048579. parseDevices turns the JSON reply into
 * BindInfo objects and skips entries that fail to parse. The handler must be set before run.
 */
package com.evrovan.wallpaper.loader;

import android.content.Context;

import com.evrovan.wallpaper.imagemanager.BindInfo;
import com.evrovan.wallpaper.imagemanager.DeviceBindDao;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Logger;
import com.evrovan.wallpaper.util.WallpaperPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListTask extends NetworkTask implements Runnable {
    private static final String TAG = DeviceListTask.class.getSimpleName();
    private Context context;

    public DeviceListTask(Context context) {
        this.context = context;
    }

    /**
     * Expects an object whose "info" array holds entries with pid, clientid, pname and is_fasten;
     * returns an empty list, never null, when the reply is not such JSON. Each entry is stamped
     * with the current time and the device serial hash.
     */
    private List<BindInfo> parseDevices(String content) {
        List<BindInfo> objList = new ArrayList<BindInfo>();
        try {
            JSONObject obj = new JSONObject(content);
            JSONArray array = obj.getJSONArray("info");
            int count = array.length();
            for(int i = 0; i < count; i++) {
                // A bad element, such as one missing a key or with a non-integer is_fasten, is
                // logged and skipped, so the other entries are still kept.
                try {
                    BindInfo info = new BindInfo();
                    JSONObject iObj = array.getJSONObject(i);
                    info.pid = iObj.getString("pid");
                    info.cid = iObj.getString("clientid");
                    info.pname = iObj.getString("pname");
                    info.state = iObj.getInt("is_fasten");
                    info.bindDate = System.currentTimeMillis();
                    info.serialHash = AppUtil.getDeviceSerialHash();
                    objList.add(info);
                } catch (Exception e) {
                    Logger.info(TAG, "Exception: When parse the binfInfo that server responsed. We will parse the next one.");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objList;
    }

    private void loadDevices() {
        List<BindInfo> deviceList = DeviceBindDao.queryDevices(context);
        // local devices first, then refresh them from the server
        if (null == context) {
            handler.sendMessage(handler.obtainMessage(1048584, 0, 0, deviceList));
            return;
        }
        handler.sendMessage(handler.obtainMessage(1048584, 0, 0, deviceList));
        // pid and pn are sent empty with type "info"; the common request parameters are appended
        // on the next line.
        String requestUrl = String.format(Locale.CHINA, "http://api.wallpaper.example/fasten.php?type=%s&pid=%s&cid=%s&pn=%s&c=%s", "info", "", WallpaperPrefs.getInstance().getClientId(), "", AppUtil.getDeviceSerialHash());
        requestUrl = requestUrl + "&" + AppUtil.getRequestParams();
        Logger.debug(TAG, "The url of request devices list is:" + requestUrl);
        String result = requestString(requestUrl);

        Logger.debug(TAG, "Devices request result is:" + result);
        List<BindInfo> infoList = parseDevices(result);
        // When the request fails or yields no entries, the second message carries the same stored
        // list that was queried at the start.
        if (null != infoList && infoList.size() > 0){
            for (BindInfo info : infoList){
                // The existence check decides between update and insert, so a device that is
                // already stored is not added twice.
                if (null != DeviceBindDao.queryDevice(context, info)){
                    DeviceBindDao.updateDevice(context, info);
                }else{
                    DeviceBindDao.insertDevice(context, info);
                }
            }
            // Queried again so the list reflects the merged store, not just the server's reply.
            deviceList = DeviceBindDao.queryDevices(context);
        }
        handler.sendMessage(handler.obtainMessage(1048579, 0, 0, deviceList));
    }

    @Override
    public void run() {
        loadDevices();
    }
}
