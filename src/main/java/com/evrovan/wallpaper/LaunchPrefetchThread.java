/*
 * Background startup work for the launch activity. It deletes leftover temporary files from the
 * cache directory, asks the server whether a promotion page should be shown, and hands the answer
 * to a StartupCheckTask run on the UI thread. A missing, malformed or unparsable reply falls back
 * to no promotion, so the startup check still runs.
 */
package com.evrovan.wallpaper;

import com.evrovan.wallpaper.datumgr.TempImageCleaner;
import com.evrovan.wallpaper.loader.HttpFetcher;
import com.evrovan.wallpaper.util.AppUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class LaunchPrefetchThread extends Thread {

    final LaunchActivity activity;

    LaunchPrefetchThread(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any exception during cleanup is only printed, so the server query below still runs.
        try {
            File[] fs = activity.getCacheDir().listFiles();
            for (File f : fs) {
                if (f.getName().startsWith("watermark_")) {
                    f.delete();
                }
                if (f.getName().startsWith("tmp_img_")) {
                    f.delete();
                }
            }
            new TempImageCleaner().clearTempImages();
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpFetcher fetcher = new HttpFetcher();

        // Both timeouts are 3000 ms, which bounds how long a slow or unreachable server can hold
        // up the splash screen.
        fetcher.setConnectTimeout(3 * 1000);
        fetcher.setReadTimeout(3 * 1000);
        String url = "http://download.android.wallpaper.example/welcome_1.1.php?" + AppUtil.getRequestParams();
        boolean showActivity = false;
        // State 1 is the default and means no promotion, so if parsing fails showActivity ends up
        // false.
        int activityState = 1;
        String activityUrl = null;
        String response = fetcher.fetch(url);
        try {
            JSONObject obj = new JSONObject(response);
            activityState = obj.getInt("is_activity");// 是否有活动
            activityUrl = obj.getString("activity_url");// 活动链接
        } catch (JSONException e) {
            activityUrl = null;
        } catch (Exception e) {
            activityUrl = null;
        }
        // Only is_activity equal to 2 turns the promotion on; for example, a reply with
        // is_activity 1 or an unreadable reply gives false with an empty URL.
        showActivity = (activityState == 2);
        if (!showActivity) {
            activityUrl = "";
        }
        StartupCheckTask startup = new StartupCheckTask(activity, showActivity, activityUrl);
        // StartupCheckTask works with the activity and its handler, so it is posted to the UI
        // thread instead of running on this thread.
        activity.runOnUiThread(startup);
    }

}
