/*
 * Loads the banner for one category. It first posts any cached BannerInfo from that category's
 * banner file, then downloads the banner JSON. It posts the download and writes it back to the
 * file only when it differs from the cached copy. Results go to the inherited handler as what=1
 * with a BannerInfo, or what=0 with the category id on failure. The static lastCateId is shared by
 * every instance, so only the task for the most recently set category publishes network results,
 * unless forceRefresh is set.
 */
package com.evrovan.wallpaper.loader;

import android.text.TextUtils;

import com.evrovan.wallpaper.model.CacheLocator;
import com.evrovan.wallpaper.util.AppUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BannerTask extends NetworkTask implements Runnable {

  /**
   * Set by setCateId on any instance. A task whose cateId is no longer the latest one drops its
   * download result.
   */
  private static String lastCateId;
  private String cateId;
  private boolean forceRefresh = false;

  public BannerTask() {
    super();
  }

  public BannerTask(boolean forceRefresh) {
    super();
    this.forceRefresh = forceRefresh;
  }

  /**
   * Call this before run, because run builds both the cache file and the request URL from cateId.
   */
  public void setCateId(String cateId) {
    this.cateId = cateId;
    lastCateId = cateId;
  }

  @Override
  public void run() {
    BannerInfo localInfo = null;

    File desFile = new CacheLocator().getBannerFile(cateId);
    if (desFile.exists()) {
      Object bannerObject = AppUtil.readObjectFromFile(desFile);

      if (bannerObject != null) {
        localInfo = (BannerInfo) bannerObject;
        // The cached banner is posted before the network request, so a stored copy reaches the
        // handler without waiting for the download.
        handler.sendMessage(handler.obtainMessage(1, localInfo));
      }
    }

    String url = "http://download.android.bizhi.evrovan.com/cate_banner_1.2.php?cate_id="
          + this.cateId + "&" + AppUtil.getRequestParams();
    
    String content = requestString(url);

    // Example: tasks for "3" and then "5" both call setCateId, so lastCateId is "5" and the "3"
    // task discards its result unless it was built with forceRefresh.
    if (this.cateId != null && lastCateId != null
        && (lastCateId.equals(this.cateId) || forceRefresh)) {
      if (content == null) {
        // The failure message is sent only when no cached banner was posted earlier.
        if (localInfo == null) {
          handler.sendMessage(handler.obtainMessage(0, cateId));
        }
      } else {

        boolean errFlag = false;
        BannerInfo info = new BannerInfo();

        try {
          JSONArray array = (JSONArray) new JSONTokener(content).nextValue();
          // An empty array makes get(0) throw JSONException, which is handled as a parse error.
          JSONObject obj = (JSONObject) array.get(0);

          info.picUrl = obj.getString("pic_url");
          info.txtUrl = obj.getString("txt_url");
          info.wpId = obj.getString("wp_id");

        } catch (JSONException e) {
          errFlag = true;

          e.printStackTrace();
        } finally {
          // Blank or unset fields become "", so the equals calls below are never made on null.
          if (TextUtils.isEmpty(info.picUrl)) {
            info.picUrl = "";
          }
          if (TextUtils.isEmpty(info.txtUrl)) {
            info.txtUrl = "";
          }
          if (TextUtils.isEmpty(info.wpId)) {
            info.wpId = "";
          }
        }

        if (errFlag) {
          if (localInfo == null) {
            handler.sendMessage(handler.obtainMessage(0, cateId));
          }

        } else {
          // A banner equal to the cached one in all three fields is neither posted again nor
          // rewritten.
          if (!(localInfo != null && info.wpId.equals(localInfo.wpId)
              && info.picUrl.equals(localInfo.picUrl) && info.txtUrl.equals(localInfo.txtUrl))) {

            info.cateId = cateId;

            handler.sendMessage(handler.obtainMessage(1, info));
            AppUtil.writeObjectToFile(info, desFile);
          }
        }

      }
    }

  }

}
