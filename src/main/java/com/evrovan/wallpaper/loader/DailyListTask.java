/*
 * Downloads wallpaper lists for one category in three modes chosen by dispatch: a forced check for
 * a newer list, a cache-first refresh for list type 1, and paging or a full reload for other
 * types. All modes except paging first ask the list_date endpoint for the server's latest time in
 * seconds. Each mode builds the list URL from WallpaperListUrl.listUrl() plus the common request
 * params and turns the JSON reply into a WallpaperInfo with parseList. Results and failures reach
 * the inherited handler as what codes, and every post sits behind a check that
 * WallpaperRepository's current category still equals cateId. A static flag lets only one instance
 * run at a time.
 */
package com.evrovan.wallpaper.loader;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.model.CacheLocator;
import com.evrovan.wallpaper.model.ImageDetail;
import com.evrovan.wallpaper.model.WallpaperInfo;
import com.evrovan.wallpaper.model.WallpaperItem;
import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Logger;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the daily wallpaper collection lists.
 */
public class DailyListTask extends NetworkTask implements Runnable {

  private final String logTag = "DialyBoutiqueNet";
  /**
   * A value of 1 selects refreshIfNewer. Any other value goes to loadRecent and is passed into the
   * paging URL.
   */
  private int listType;
  private String cateId;
  /**
   * Set through setForceLatest and checked before listType in dispatch.
   */
  private boolean forceLatest;
  /**
   * Seconds, compared both with System.currentTimeMillis()/1000 and with the server's "t" value.
   */
  private long localTime;
  private Context context;
  /**
   * Shared by all instances. A run() that finds it already set returns at once without posting
   * anything.
   */
  private static AtomicBoolean running = new AtomicBoolean(false);

  public DailyListTask(int type, String cateId, long localTime) {
    context = WallpaperApplication.getAppContext();
    this.listType = type;
    this.cateId = cateId;
    this.localTime = localTime;
  }

  private void dispatch() {
    // forceLatest takes precedence, so a forced task never looks at listType.
    if (forceLatest) loadUpdated();
    else if (listType == 1) refreshIfNewer();
    else loadRecent();
  }

  private void deliver(WallpaperInfo info) {
    // what=0 carries the list. An empty what=1 tells the handler there is nothing to show.
    if (info != null) handler.sendMessage(handler.obtainMessage(0, info));
    else handler.sendEmptyMessage(1);
  }

  /**
   * Returns null when the cache file is missing or readObjectFromFile gives back null.
   */
  private WallpaperInfo readCache() {
    File file = new CacheLocator().locate(cateId);
    WallpaperInfo result = null;
    if (file.exists()) {
      Object obj = AppUtil.readObjectFromFile(file);
      if (obj != null) result = (WallpaperInfo) obj;
    }
    return result;
  }

  /**
   * Returns the "t" value from list_date. It returns -1 when the reply is empty, is not JSON,
   * lacks "t" or is not a number. The empty case throws a bare Exception so that it shares the
   * same path.
   */
  private long fetchServerTime() {
    long result = 0;
    boolean errFlag = false;

    try {
      String listdate = "http://download.android.bizhi.evrovan.com/list_date.php?cate_id=" + cateId +
      "&" + AppUtil.getRequestParams();

      // The date request uses 3000, a shorter timeout than the 10000 set later for the list
      // download.
      setTimeout(3000);

      String content = requestString(listdate);
      if (TextUtils.isEmpty(content)) throw new Exception();

      JSONObject dateObj = new JSONObject(content);

      result = Long.parseLong(dateObj.getString("t"));
    } catch (JSONException e) {
      errFlag = true;
      e.printStackTrace();
    } catch (Exception e) {
      errFlag = true;
      e.printStackTrace();
    }

    return errFlag ? -1 : result;
  }

  /**
   * Sends the cached list when the date fetch fails or the cache is current. Otherwise it
   * downloads the list for the server time and sends what=2 with arg1=1. Nothing is sent if
   * getCurrentCateId() no longer equals cateId.
   */
  private void refreshIfNewer() {
    // Latest wallpaper config
    WallpaperInfo localInfo = readCache();
    // The cache is read before the server time so that every fallback path below can deliver it.
    long lastControlSecond = fetchServerTime();

    // If the current category changed during the date request, nothing at all is posted.
    if (WallpaperRepository.getInstance().getCurrentCateId().equals(cateId)) {
      // Control time fetch failed, return local copy
      if (lastControlSecond == -1) {
        deliver(localInfo);
      } else {
        boolean flag = true;
        // Example: with a cache timestamp of 1000 and a server time of 1000 the cache is
        // delivered; with a server time of 1200 the list is downloaded.
        if (localInfo != null && localInfo.timestamp >= lastControlSecond) {
          flag = false;
        }

        if (flag) {
          // Update needed
          String urlOfDialyBoutique = String.format(Locale.ENGLISH,
              WallpaperListUrl.listUrl(), this.cateId, this.listType, lastControlSecond);
          StringBuffer sb = new StringBuffer();
          sb.append(urlOfDialyBoutique);
          sb.append("&");
          sb.append(AppUtil.getRequestParams());
          urlOfDialyBoutique = sb.toString();

          // The timeout is raised for the list download after the 3000 used by fetchServerTime.
          setTimeout(10000);
          String newlyContent = requestString(urlOfDialyBoutique);

          if (WallpaperRepository.getInstance().getCurrentCateId().equals(cateId)) {
            if (TextUtils.isEmpty(newlyContent)) {
              // Download update failed, return local copy
              deliver(localInfo);
            } else {
              WallpaperInfo newlyInfo = parseList(newlyContent);
              if (newlyInfo == null) {
                // Download update failed, return local copy
                deliver(localInfo);
              } else {
                // The server time replaces the parsed "t", so a later refresh compares against the
                // time this list was requested for.
                newlyInfo.timestamp = lastControlSecond;
                newlyInfo.path = this.cateId;
                String validCid = WallpaperRepository.getInstance().getCurrentCateId();
                if (this.cateId.equals(validCid)) {
                  // Sends what=2 with arg1=1 and arg2=-1.
                  Message msg = handler.obtainMessage(2, 1, -1, newlyInfo);
                  handler.sendMessage(msg);
                }
              }
            }
          }
        } else {
          // Update not needed, return local copy
          deliver(localInfo);
        }
      }
    }
  }

  private void loadRecent() {
    // Converts to seconds to match localTime.
    long curTime = System.currentTimeMillis() / 1000;

    Logger.debug(logTag, "curTime=" + curTime + "; mTime=" + this.localTime);
    // 3600*24*7 = 604800 seconds. Example: a localTime 100 s old pages onward here, while one
    // 700000 s old takes the reload branch.
    if (curTime - this.localTime < 3600 * 24 * 7) {
      // Local time is less than a week old: fetch the next list from the cached position

      String urlNextList = String.format(Locale.ENGLISH, WallpaperListUrl.listUrl(),
          this.cateId, this.listType, WallpaperRepository
              .getInstance().getCacheSize())
          + "&" + AppUtil.getRequestParams();

      Logger.debug(logTag, "urlNextList= " + urlNextList);

      String content = requestString(urlNextList);

      Logger.debug(logTag, "contentNext= " + content);
      String validCid = WallpaperRepository.getInstance().getCurrentCateId();
      // getCurrentCateId() is rechecked after each request, and results are dropped once it differs
      // from cateId.
      if (this.cateId.equals(validCid)) {
        if (TextUtils.isEmpty(content)) {
          handler.sendEmptyMessage(3);
        } else {
          WallpaperInfo netInfo = parseList(content);
          // Checked again after parsing, because the category can change while parseList runs.
          validCid = WallpaperRepository.getInstance().getCurrentCateId();
          if (this.cateId.equals(validCid)) {
            if (netInfo == null) {
              handler.sendEmptyMessage(3);
            } else {
              netInfo.path = this.cateId;
              // Keeps localTime rather than a server time, because this branch never asks for one.
              netInfo.timestamp = this.localTime;
              handler.sendMessage(handler.obtainMessage(4, netInfo));
            }
          }
        }
      }

    } else {
      // Local time is a week old or more: fetch the list from the server's latest time
      boolean errFlag = false;
      // Stays 0 if the date request fails, but errFlag then stops the list request from being
      // made.
      long lastControlSecond = 0;

      try {
        String listdate = "http://download.android.bizhi.evrovan.com/list_date.php?cate_id="
            + this.cateId + "&" + AppUtil.getRequestParams();
        String content = requestString(listdate);
        if (TextUtils.isEmpty(content)) throw new Exception();

        JSONObject dateObj = new JSONObject(content);
        lastControlSecond = Long.parseLong(dateObj.getString("t"));

        if (lastControlSecond > this.localTime) {
          // found update
        } else {
          // no update
        }
      } catch (JSONException e) {
        errFlag = true;
        e.printStackTrace();
      } catch (Exception e) {
        errFlag = true;
        e.printStackTrace();
      }

      String val = WallpaperRepository.getInstance().getCurrentCateId();
      if (this.cateId.equals(val)) {
        if (errFlag) {
          handler.sendEmptyMessage(3);
        } else {
          // The list type is fixed at 1 here, whatever listType holds.
          String urlNextList = String.format(Locale.ENGLISH, WallpaperListUrl.listUrl(),
              this.cateId, 1, lastControlSecond) + "&" + AppUtil.getRequestParams();
          String content = requestString(urlNextList);

          val = WallpaperRepository.getInstance().getCurrentCateId();
          if (this.cateId.equals(val)) {
            if (TextUtils.isEmpty(content)) {
              handler.sendEmptyMessage(3);
            } else {
              WallpaperInfo netInfo = parseList(content);
              if (netInfo == null) {
                handler.sendEmptyMessage(3);
              } else {
                netInfo.timestamp = lastControlSecond;
                netInfo.path = this.cateId;
                String validCid = WallpaperRepository.getInstance().getCurrentCateId();
                if (this.cateId.equals(validCid)) {
                  // what=5 carries a list here, while loadUpdated uses 5 for failure, so the
                  // meaning of 5 depends on which mode sent it.
                  handler.sendMessage(handler.obtainMessage(5, netInfo));
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Sends what=5 on failure, 6 when the server time is not newer than localTime, and 7 with the
   * new list. It returns silently if getCurrentCateId() changed during the download.
   */
  private void loadUpdated() {
    boolean errFlag = false;
    boolean update = false;
    long lastControlSecond = 0;
    try {
      String listdate = "http://download.android.bizhi.evrovan.com/list_date.php?cate_id="
          + this.cateId + "&" + AppUtil.getRequestParams();
      String content = requestString(listdate);

      if (TextUtils.isEmpty(content)) throw new Exception();

      JSONObject dateObj = new JSONObject(content);
      lastControlSecond = Long.parseLong(dateObj.getString("t"));

      // The server time must be strictly newer. Example: localTime 500 and server 500 gives
      // what=6; server 501 downloads the list.
      if (lastControlSecond > localTime) {
        update = true;
      } // else found no update
    } catch (JSONException e) {
      errFlag = true;
      e.printStackTrace();
    } catch (Exception e) {
      errFlag = true;
      e.printStackTrace();
    }

    String curId = WallpaperRepository.getInstance().getCurrentCateId();
    if (this.cateId.equals(curId)) {
      if (errFlag) {
        handler.sendEmptyMessage(5);
      } else {
        if (update) {
          String urlNextList = String.format(
              Locale.ENGLISH,
              WallpaperListUrl.listUrl(), this.cateId,
              1, lastControlSecond) + "&" + AppUtil.getRequestParams();
          String content = requestString(urlNextList);
          curId = WallpaperRepository.getInstance().getCurrentCateId();
          // Returns without posting when the category changed during the download.
          if (!this.cateId.equals(curId)) return;

          if (TextUtils.isEmpty(content)) {
            handler.sendEmptyMessage(5);
          } else {
            WallpaperInfo netInfo = parseList(content);
            if (netInfo == null) {
              handler.sendEmptyMessage(5);
            } else {
              netInfo.timestamp = lastControlSecond;

              netInfo.path = this.cateId;
              String validCid = WallpaperRepository.getInstance().getCurrentCateId();
              if (this.cateId.equals(validCid)) {
                handler.sendMessage(handler.obtainMessage(7, netInfo));
              }
            }
          }
        } else {
          handler.sendEmptyMessage(6);
        }
      }
    }
  }

  /**
   * Returns null when the top-level object fails: the reply is not JSON, root_site is missing or
   * empty, any of count, p, end, t or list_type is missing or not a number, or there is no
   * wallpaper array. A failure inside one entry skips only that entry.
   */
  public WallpaperInfo parseList(String content) {
    WallpaperInfo info = new WallpaperInfo();
    try {
      JSONObject obj = new JSONObject(content);

      info.title = obj.getString("root_site");

      if (TextUtils.isEmpty(info.title)) {
        // A bare Exception routes an empty root_site to the null return.
        throw new Exception();
      }

      info.count = Integer.parseInt(obj.getString("count"));
      info.width = Integer.parseInt(obj.getString("p"));
      info.height = Integer.parseInt(obj.getString("end"));
      info.timestamp = Long.parseLong(obj.getString("t"));
      info.index = Integer.parseInt(obj.getString("list_type"));

      JSONArray wallpapers = obj.getJSONArray("wallpaper");
      for (int i = 0; i < wallpapers.length(); i++) {
        // A malformed wallpaper entry is skipped and the remaining entries are still parsed.
        try {
          JSONObject wallpaper = (JSONObject) wallpapers.get(i);
          WallpaperItem wpi = new WallpaperItem();

          wpi.wallpaperId = Long.parseLong(wallpaper.getString("d"));
          wpi.count = Integer.parseInt(wallpaper.getString("count"));
          wpi.url = wallpaper.getString("subject");
          wpi.author = wallpaper.getString("id");
          wpi.title = wallpaper.getString("pic_url");
          wpi.rating = Float.parseFloat(wallpaper.getString("pic_offset"));
          wpi.thumbUrl = wallpaper.getString("daily_info");
          wpi.fullUrl = wallpaper.getString("author_info");
          wpi.previewUrl = wallpaper.getString("author_url");

          JSONArray details = wallpaper.getJSONArray("d_wallpaper");
          for (int j = 0; j < details.length(); j++) {
            // A bad detail drops only that image. The wallpaper is still added with the images
            // that did parse.
            try {
              JSONObject detail = (JSONObject) details.get(j);
              ImageDetail id = new ImageDetail();
              id.id = detail.getString("aa");
              id.url = detail.getString("ae");
              id.ratio = Float.parseFloat(detail.getString("af"));

              wpi.images.add(id);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          info.items.add(wpi);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    // An empty wallpaper array still yields a non-null info with no items.
    return info;
  }

  public void setForceLatest(boolean latest) {
    this.forceLatest = latest;
  }

  @Override
  public void run() {
    // Only the caller that flips the flag from false to true dispatches. A concurrent run posts
    // nothing.
    if (running.compareAndSet(false, true)) {
      try {
        running.set(true);
        dispatch();
      } finally {
        // Cleared in finally so that an exception from dispatch does not block every later task.
        running.set(false);
      }
    }
  }
}
