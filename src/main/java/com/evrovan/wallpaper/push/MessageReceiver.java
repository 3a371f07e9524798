/*
 * Turns push-service broadcasts into status-bar notifications and client-id reports. onReceive
 * stores the context and intent in instance fields. For a message broadcast it parses the JSON
 * payload into a PushMessage, filters it against the push switch, and then either posts a plain
 * notification or hands the message to an ImageDownloadTask on a new thread. Both showNotification
 * and showNotificationWithImage fill in the same text fields and route by type: types 0 to 2 share
 * a static, ever-increasing id, type 3 uses a persisted feedback counter, and type 4 goes on to
 * showFlyNotification, which may start a wallpaper download. A bind broadcast saves the client id
 * and reports it to the server through an executor.
 */
package com.evrovan.wallpaper.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.db.ShakeWallpaperDao;
import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.imagemanager.DownloadState;
import com.evrovan.wallpaper.imagemanager.MessageDispatcher;
import com.evrovan.wallpaper.imagemanager.SdCardMonitor;
import com.evrovan.wallpaper.imagemanager.WallpaperCacheUtil;
import com.evrovan.wallpaper.imagemanager.WallpaperMemory;
import com.evrovan.wallpaper.imagemanager.WallpaperOrigin;
import com.evrovan.wallpaper.imagemanager.WallpaperTaskLauncher;
import com.evrovan.wallpaper.loader.ClientIdReporter;
import com.evrovan.wallpaper.loader.ExecutorManager;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Logger;
import com.evrovan.wallpaper.util.Pingback;
import com.evrovan.wallpaper.util.WallpaperPrefs;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends BroadcastReceiver {

    public static final String TAG = MessageReceiver.class.getSimpleName();
    /**
     * Shared by every instance in the process. Types 0 to 2 post under this id and then increment
     * it, so each such notification gets its own slot instead of replacing the previous one.
     */
    private static int notificationId = 0;
    /**
     * Reassigned with a fresh builder for every notification, so no settings carry over from one
     * message to the next.
     */
    private static NotificationCompat.Builder notificationBuilder;
    /**
     * Set by onReceive before any other method runs. handlePushMessage, parseMessage,
     * showFlyNotification and showNotificationWithImage read this field rather than a parameter.
     */
    Context context;
    /**
     * The broadcast being handled. handlePushMessage reads the payload extra from it, and its
     * extras are copied into each notification's click intent.
     */
    Intent intent;
    public Handler handler = new ImageCheckHandler(this);

    // Maps the message order (1..5) to a notification priority
    private int toStatusCode(int type) {
        // Worked mapping: 1 gives -2, 2 gives -1, 4 gives 1 and 5 gives 2. A value of 3, or any
        // other value, falls through to 0.
        int statusCode = 0;
        switch (type) {
            case 1:
                statusCode = -2;
                break;

            case 2:
                statusCode = -1;
                break;
            case 4:
                statusCode = 1;
                break;
            case 5:
                statusCode = 2;
                break;
            default:
                break;
        }
        return statusCode;

    }

    /**
     * Does nothing when the payload extra is missing or empty, and drops any payload that
     * parseMessage rejects by returning null.
     */
    private void handlePushMessage() {
        String content = intent.getStringExtra("payload");
        Logger.debug(TAG, "The content of pushing messgae content is:" + content);
        if (!TextUtils.isEmpty(content)) {
            PushMessage message = parseMessage(content);
            // Types 3 and 4 are shown even when the push switch is off; every other type needs the
            // switch on. The ping carrying the push id is sent before dispatch.
            if (message != null && (message.getType() == 3 || message.getType() == 4 || WallpaperPrefs.getInstance().getPushSwicth())) {
                Pingback.getInstance().send(64, message.getPushId());
                dispatchMessage(context, intent, message);
                // For a type 3 reply, the reply text is also stored against its feedback record.
                // The reback flag is set and the feedback broadcast is sent only when that update
                // succeeds.
                if (message.getType() == 3) {
                    if (saveRebackContent(context, message)) {
                        WallpaperPrefs.getInstance().setRebackState(true);
                        Intent feedBack = new Intent("com.evrovan.wallpaper.action.PUSH_FEEDBACK_MSG");
                        context.sendBroadcast(feedBack);
                    }

                }
            }
        }
    }

    private void dispatchMessage(Context context, Intent intent, PushMessage message) {
        // A message without a small picture, or a device below Ice Cream Sandwich, goes straight
        // to the plain notification. Otherwise the message is handed to ImageDownloadTask on a new
        // thread, because onReceive runs on the main thread.
        if (TextUtils.isEmpty(message.getSmallPicUrl()) || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            showNotification(context, intent, message);
        } else {
            new Thread(new ImageDownloadTask(this, context, message)).start();
        }

    }

    /**
     * Handles a type 4 message. It registers the pushed wallpaper as downloading, posts the
     * notification and may start the download. When no network is available nothing happens at
     * all, not even the notification.
     */
    private void showFlyNotification(PushMessage message, NotificationManager manager, Notification notification) {

        boolean alreadyExist = false;

        // The record carries the message's id and URLs, a cache path for the FLY origin and the
        // DOWNLOADING state before any checks run.
        WallpaperInfo wallpaperInfo = new WallpaperInfo();
        wallpaperInfo.setWallpaperId(message.getWallpaperId());
        wallpaperInfo.setThumbUrl(message.getThumbUrl());
        wallpaperInfo.setUrl(message.getWallpaperUrl());
        wallpaperInfo.setCachePath(WallpaperCacheUtil.getCachePath(wallpaperInfo.getWallpaperId(), WallpaperOrigin.FLY));
        wallpaperInfo.setDownloadState(DownloadState.DOWNLOADING);

        if (AppUtil.isNetworkAvailable(context)) {
            // A wallpaper already held in memory, or found by the cache check, is not added again,
            // and this later suppresses the list-update broadcast. A new wallpaper is added to
            // WallpaperMemory here.
            if ((WallpaperMemory.findWallpaper(wallpaperInfo) != null) || (WallpaperCacheUtil.existsInAnyOrigin(wallpaperInfo.getWallpaperId(), WallpaperOrigin.FLY))) {
                alreadyExist = true;
            } else {
                WallpaperMemory.addWallpaper(wallpaperInfo);
            }

            // The tag and id are fixed, so each new type 4 notification replaces the previous one
            // rather than stacking.
            manager.notify("fly_transfer", 0, notification);
            try {
                // On Wi-Fi the download is attempted directly. On other networks a toast broadcast
                // is sent, and the same steps run only when the application's launchType is 1.
                if (AppUtil.getNetworkType(context).equals("WIFI")) {

                    // Returns early while an image download task is running, so no second task is
                    // started; the notification stays posted.
                    if (com.evrovan.wallpaper.imagemanager.ImageDownloadTask.running.get()) {
                        return;
                    }

                    // Storage that is shared over USB, unmounted, removed or has no free bytes
                    // aborts the download, and the UI is told through a broadcast instead.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED)) {
                        Intent intent = new Intent("com.evrovan.wallpaper.action.IMAGE_MANAGE_SDCARD_SHARE");
                        context.sendBroadcast(intent);
                        return;

                    } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)
                            || Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED) || SdCardMonitor.getAvailableBytes() <= 0) {
                        Intent intent = new Intent("com.evrovan.wallpaper.action.IMAGE_MANAGE_SDCARD_UNMOUNTED");
                        context.sendBroadcast(intent);
                        return;
                    }

                    // Asks the image-management list to refresh only for a wallpaper that was not
                    // already known.
                    if (!alreadyExist) {
                        Intent intent = new Intent(
                                "com.evrovan.wallpaper.action.IMAGE_MANAGE_LIST_UPDATE");
                        context.sendBroadcast(intent);
                    }
                    // Scans the shared list for an entry with the same URL. A match sets
                    // isDownloading, and then no further task is started. The loop does not stop
                    // at the first match.
                    List<WallpaperInfo> sharedList = WallpaperApplication.sharedList;
                    boolean isDownloading = false;
                    if (sharedList != null && sharedList.size() > 0) {
                        for (WallpaperInfo info : sharedList) {
                            if (info.getUrl().equals(wallpaperInfo.getUrl())) {
                                isDownloading = true;
                            }
                        }
                    }
                    if (!isDownloading) {
                        MessageDispatcher dispatcher = WallpaperApplication.getInstance().getWallpaperManager();
                        WallpaperTaskLauncher.startDownloadTask(context, dispatcher,
                                wallpaperInfo.getWallpaperId(), WallpaperOrigin.FLY, 0.0,
                                null, wallpaperInfo);
                    }
                } else {
                    // Off Wi-Fi the toast broadcast is always sent, whether or not a download
                    // follows.
                    Intent intent = new Intent("com.evrovan.wallpaper.action.IMAGE_MANAGE_SHOW_TOAST");
                    context.sendBroadcast(intent);
                    WallpaperApplication wla = (WallpaperApplication) context.getApplicationContext();
                    // Mirrors the Wi-Fi branch step for step, so only a launchType of 1 allows a
                    // download over a non-Wi-Fi connection.
                    if (wla.launchType == 1)
                    {
                        if (com.evrovan.wallpaper.imagemanager.ImageDownloadTask.running.get()) {
                            return;
                        }

                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED)) {
                            Intent intent1 = new Intent("com.evrovan.wallpaper.action.IMAGE_MANAGE_SDCARD_SHARE");
                            context.sendBroadcast(intent1);
                            return;

                        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)
                                || Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED) || SdCardMonitor.getAvailableBytes() <= 0) {
                            Intent intent2 = new Intent("com.evrovan.wallpaper.action.IMAGE_MANAGE_SDCARD_UNMOUNTED");
                            context.sendBroadcast(intent2);
                            return;
                        }

                        if (!alreadyExist) {
                            Intent intent3 = new Intent(
                                    "com.evrovan.wallpaper.action.IMAGE_MANAGE_LIST_UPDATE");
                            context.sendBroadcast(intent3);
                        }
                        List<WallpaperInfo> sharedList = WallpaperApplication.sharedList;
                        boolean isDownloading = false;
                        if (sharedList != null && sharedList.size() > 0) {
                            for (WallpaperInfo info : sharedList) {
                                if (info.getUrl().equals(wallpaperInfo.getUrl())) {
                                    isDownloading = true;
                                }
                            }
                        }
                        if (!isDownloading) {
                            MessageDispatcher dispatcher = WallpaperApplication.getInstance().getWallpaperManager();
                            WallpaperTaskLauncher.startDownloadTask(context, dispatcher,
                                    wallpaperInfo.getWallpaperId(), WallpaperOrigin.FLY, 0.0,
                                    null, wallpaperInfo);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception from the network checks, the storage checks or the download start
                // is logged and swallowed, and the already-posted notification stays in place.
                Logger.info(TAG, e.getMessage() + "");
            }
        }
    }


    /**
     * Stores a pushed reply into the matching feedback row and returns whether the update
     * succeeded. It returns false without writing when the reply or id is null or empty, or when
     * no feedback with that id exists.
     */
    private boolean saveRebackContent(Context context, PushMessage message) {
        String feedbackContent = message.getReply();
        String feedbackId = message.getFeedbackId();
        boolean result = false;
        if (feedbackContent == null || feedbackContent.isEmpty() || feedbackId == null || feedbackId.isEmpty()) {
            return result;
        }
        if (!ShakeWallpaperDao.hasFeedback(context, feedbackId)) {
            return result;
        }
        // Marks the row as answered by writing the reply text, a rebacked flag of 1 and the
        // current time in milliseconds.
        ContentValues cv = new ContentValues();
        cv.put("reback_content", feedbackContent);
        cv.put("rebacked", 1);
        cv.put("reback_time", System.currentTimeMillis());
        result = ShakeWallpaperDao.updateFeedback(context, cv, feedbackId);
        return result;
    }

    /**
     * Reads optional pic1 and pic2 strings from a JSON object. Each key is tried separately, so a
     * missing key is simply left out. Malformed JSON yields an empty map, never null, because the
     * map is created before parsing. Example: {"pic1":"a"} gives a map holding only pic1.
     */
    final Map parseImageUrls(String pic) {
        Map<String, String> imageMap = null;
        try {
            imageMap = new HashMap<String, String>();
            JSONObject jsonObject = new JSONObject(pic);
            try {
                imageMap.put("pic1", jsonObject.getString("pic1"));
            } catch (Exception e2) {
            }
            try {
                imageMap.put("pic2", jsonObject.getString("pic2"));
            } catch (Exception e2) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return imageMap;
    }


    /**
     * Builds and posts a notification without a custom image layout. A null message leaves the
     * builder prepared but posts nothing.
     */
    private void showNotification(Context context, Intent intent, PushMessage message) {
        // The click broadcast carries every extra of the incoming push broadcast, plus the parsed
        // message under the key message.
        Intent notiIntent = new Intent("com.evrovan.wallpaper.NOTI_PROCESSER");
        notiIntent.putExtras(intent);
        notiIntent.putExtra("message", message);
        // A random request code makes each PendingIntent distinct. Without it, FLAG_UPDATE_CURRENT
        // would overwrite the extras of an earlier notification's intent that has the same action.
        PendingIntent pendingIntent = PendingIntent
                .getBroadcast(context, UUID.randomUUID().hashCode(),
                        notiIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);
        // Dismissing the notification sends the NOTI_DELETE broadcast.
        Intent dIntent = new Intent("com.evrovan.wallpaper.NOTI_DELETE");
        PendingIntent dpendingIntent = PendingIntent
                .getBroadcast(context, UUID.randomUUID().hashCode(),
                        dIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setDeleteIntent(dpendingIntent);
        if (message != null) {
            // Each null or empty text field falls back to its default string resource, so a
            // message without a title still shows one.
            if (message.getTitle() == null || message.getTitle().isEmpty()) {
                notificationBuilder.setContentTitle(context.getString(R.string.default_content_title));
            } else {
                notificationBuilder.setContentTitle(message.getTitle());
            }
            if (message.getContent() == null || message.getContent().isEmpty()) {
                notificationBuilder.setContentText(context.getString(R.string.default_content));
            } else {
                notificationBuilder.setContentText(message.getContent());
            }
            if (message.getInfo() == null || message.getInfo().isEmpty()) {
                notificationBuilder.setContentInfo(context.getString(R.string.default_content_info));
            } else {
                notificationBuilder.setContentInfo(message.getInfo());
            }

            if (message.getTicker() == null || message.getTicker().isEmpty()) {
                notificationBuilder.setTicker(context.getString(R.string.default_ticker));
            } else {
                notificationBuilder.setTicker(message.getTicker());
            }
            // Only a sound value of 1 turns on the default sound, vibration and lights; any other
            // value posts without them.
            if (message.getSound() == 1) {
                notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
            }
            notificationBuilder.setSmallIcon(R.drawable.ic_noti);
            Notification notification = notificationBuilder.getNotification();
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Types 0 to 2 take the next static id. Type 3 uses the stored feedback count plus one
            // under the feedback tag; for example, a stored count of 2 posts id 3 and saves 3.
            // Type 4 is handed to showFlyNotification, and any other type posts nothing.
            switch (message.getType()) {
                case 0:
                    notificationManager
                            .notify(notificationId, notification);
                    notificationId++;

                    break;
                case 1:
                    notificationManager
                            .notify(notificationId, notification);
                    notificationId++;
                    break;
                case 2:
                    notificationManager
                            .notify(notificationId, notification);
                    notificationId++;
                    break;
                case 3:
                    int noti_id = WallpaperPrefs.getInstance().getFeedBackNotiCount() + 1;
                    notificationManager.notify("feedback", noti_id, notification);
                    WallpaperPrefs.getInstance().setFeedBackNotiCount(noti_id);
                    Logger.debug(TAG, "noti_id added: " + noti_id);
                    break;
                case 4:
                    showFlyNotification(message, notificationManager, notification);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Parses the JSON payload into a PushMessage, or returns null on any rejection. A missing key
     * read with getString or getInt throws JSONException, which is caught and turned into null, so
     * those keys are required. Only the keys read with optString, plus order and pic, are
     * optional.
     */
    private PushMessage parseMessage(String raw) {
        PushMessage message = null;
        try {
            JSONObject jsonMsg = new JSONObject(raw);

            int type = jsonMsg.getInt("type");
            // Values outside 0 to 5 stop here. A type of 5 passes this check but reaches the
            // default case and returns null there.
            if (type < 0 || type > 5) {
                //消息不合法
                return message;
            }
            message = new PushMessage();
            message.setType(type);
            // Each type requires its own key and rejects an empty value for it: 2 needs key, 0
            // needs cate_id, 1 needs url, 3 needs reply and id, and 4 needs owp_id.
            switch (type) {
                case 2:
                    String keywords = jsonMsg.getString("key");
                    if (TextUtils.isEmpty(keywords)) {
                        return null;
                    }
                    message.setKeyword(keywords);

                    String bannerId = jsonMsg.optString("banner_id");
                    String label = jsonMsg.optString("label_tip");
                    String ratio = jsonMsg.optString("pic_rect");
                    String adOffset = jsonMsg.optString("wp_offset");
                    // The offset stays 0.5 when wp_offset is absent or not numeric, because
                    // parseFloat then throws and the exception is only logged.
                    float f = 0.5f;
                    try {
                        f = Float.parseFloat(adOffset);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    message.setBannerId(bannerId);
                    message.setLabelTip(label);
                    message.setPicRect(ratio);
                    message.setWpOffset(f);
                    break;
                case 0:
                    String cateId = jsonMsg.getString("cate_id");
                    if (TextUtils.isEmpty(cateId)) {
                        return null;
                    }
                    message.setCateId(cateId);

                    String cateIdFirst = jsonMsg
                            .getString("cate_id_first");
                    message.setCateIdFirst(cateIdFirst);
                    break;
                case 1:
                    String url = jsonMsg.getString("url");
                    if (TextUtils.isEmpty(url)) {
                        return null;
                    }
                    message.setUrl(url);
                    break;
                case 3:
                    String feedback = jsonMsg.getString("reply");
                    String id = jsonMsg.getString("id");
                    if (TextUtils.isEmpty(feedback) || TextUtils.isEmpty(id)) {
                        return null;
                    }
                    message.setReply(feedback);
                    message.setFeedbackId(id);
                    break;
                case 4:
                    String logid = jsonMsg.getString("owp_id");
                    String image_url = jsonMsg.getString("wp_fileadd_s");
                    String wallpaper_url = jsonMsg.getString("wp_fileadd");
                    if (TextUtils.isEmpty(logid)) {
                        return null;
                    }
                    message.setThumbUrl(image_url);
                    message.setWallpaperUrl(wallpaper_url);
                    message.setWallpaperId(logid);

                    // The fly title is numbered with the stored fly count plus one. The stored
                    // count is advanced only near the end, after a non-empty pid is accepted, so a
                    // rejected message does not use up a number.
                    int cnt = WallpaperPrefs.getInstance().getFlyWpNotiCount() + 1;

                    // An empty title uses the formatted fly resource. Otherwise every literal word
                    // number in the title is replaced; for example, a stored count of 2 turns Got
                    // number wallpapers into Got 3 wallpapers.
                    String titleTmp = jsonMsg.getString("title");
                    if (titleTmp == null || titleTmp.isEmpty()) {
                        titleTmp = String.format(Locale.CHINA, context.getString(R.string.fly_get_x_wps), String.valueOf(cnt));
                    } else {
                        titleTmp = titleTmp.replace("number", String.valueOf(cnt));
                    }
                    message.setTitle(titleTmp);

                    // The ticker is always numbered 1, unlike the title.
                    String tickerTmp = jsonMsg.getString("ticker");
                    if (tickerTmp == null || tickerTmp.isEmpty()) {
                        tickerTmp = String.format(Locale.CHINA, context.getString(R.string.fly_get_x_wps), String.valueOf(1));
                    } else {
                        tickerTmp = tickerTmp.replace("number", String.valueOf(1));
                    }
                    message.setTicker(tickerTmp);
                    break;
                default:
                    return null;
            }

            message.setSound(jsonMsg.getInt("sound"));
            // Type 4 already set its numbered title and ticker above, and reading them again here
            // would overwrite those values with the raw text.
            if (type != 4) {
                message.setTitle(jsonMsg.getString("title"));
                message.setTicker(jsonMsg.getString("ticker"));
            }

            message.setContent(jsonMsg.getString("content"));
            message.setInfo(jsonMsg.getString("info"));
            // order is optional and defaults to 3 when it is absent or not an int.
            try {
                message.setOrder(jsonMsg.getInt("order"));
            } catch (Exception e) {
                message.setOrder(3);
            }
            // pic is optional. An empty value is stored as an empty string, so dispatchMessage
            // takes the plain path; an absent value leaves the field unset.
            try {
                String pic = jsonMsg.getString("pic");
                if (TextUtils.isEmpty(pic)) {
                    message.setSmallPicUrl("");
                } else {
                    message.setSmallPicUrl(jsonMsg.getString("pic"));
                }

            } catch (Exception e) {
                // the picture is optional
            }
            // A missing or empty pid rejects the whole message, even after every other field has
            // parsed.
            String pid = jsonMsg.getString("pid");
            if (TextUtils.isEmpty(pid)) {
                message = null;
            } else {
                message.setPushId(pid);
                // Persists the count that the title above already used, so the next type 4 message
                // gets the next number. DeleteReciver resets this count to 0.
                if (type == 4) {
                    WallpaperPrefs.getInstance().setFlyWpNotiCount(WallpaperPrefs.getInstance().getFlyWpNotiCount() + 1);
                }
            }
        } catch (JSONException e) {
            Logger.info(TAG, "Push message json parsing error:" + e.getMessage());
            message = null;
        } catch (Exception e) {
            Logger.info(TAG, "Push messge parse error and throw exception:" + e.getMessage());
            message = null;
        }
        return message;
    }

    /**
     * Builds a notification whose compact view shows the small cached image and, from API 16, an
     * expanded view showing the large one. Each image file is deleted right after decoding, so one
     * download is shown at most once. Without a decodable small image nothing is posted.
     */
    @SuppressLint("NewApi")
    final void showNotificationWithImage(Context context, Intent intent, PushMessage pushMessage) {

        // Files are read from the cache directory of this.context, while the pending intents use
        // the context parameter.
        File smallFile = new File(this.context.getCacheDir(), "notification_image_small.png");
        File largeFile = new File(this.context.getCacheDir(), "notification_image_large.png");

        Bitmap bitmap = BitmapFactory.decodeFile(smallFile.getAbsolutePath());
        if (null != smallFile) {
            smallFile.delete();
        }

        if (bitmap == null) {
            return;
        }

        // The small bitmap becomes the notification's custom content view.
        RemoteViews contentView = new RemoteViews(this.context.getPackageName(), R.layout.noti_custom_view_s);
        contentView.setImageViewBitmap(R.id.iv_small, bitmap);

        Intent notiIntent = new Intent("com.evrovan.wallpaper.NOTI_PROCESSER");
        notiIntent.putExtras(intent);
        notiIntent.putExtra("message", pushMessage);
        PendingIntent pendingIntent = PendingIntent
                .getBroadcast(context, UUID.randomUUID().hashCode(),
                        notiIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Replaces the shared static builder with a new one, set up with the same kind of click
        // and delete intents as showNotification.
        notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);

        Intent dIntent = new Intent("com.evrovan.wallpaper.NOTI_DELETE");
        PendingIntent dpendingIntent = PendingIntent
                .getBroadcast(context, UUID.randomUUID().hashCode(),
                        dIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setDeleteIntent(dpendingIntent);


        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContent(contentView);
        if (pushMessage != null) {
            if (pushMessage.getTitle() == null || pushMessage.getTitle().isEmpty()) {
                notificationBuilder.setContentTitle(context.getString(R.string.default_content_title));
            } else {
                notificationBuilder.setContentTitle(pushMessage.getTitle());
            }
            if (pushMessage.getContent() == null || pushMessage.getContent().isEmpty()) {
                notificationBuilder.setContentText(context.getString(R.string.default_content));
            } else {
                notificationBuilder.setContentText(pushMessage.getContent());
            }
            if (pushMessage.getInfo() == null || pushMessage.getInfo().isEmpty()) {
                notificationBuilder.setContentInfo(context.getString(R.string.default_content_info));
            } else {
                notificationBuilder.setContentInfo(pushMessage.getInfo());
            }

            if (pushMessage.getTicker() == null || pushMessage.getTicker().isEmpty()) {
                notificationBuilder.setTicker(context.getString(R.string.default_ticker));
            } else {
                notificationBuilder.setTicker(pushMessage.getTicker());
            }
            if (pushMessage.getSound() == 1) {
                notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
            }
        }
        notificationBuilder.setSmallIcon(R.drawable.ic_noti);

        Notification notification = notificationBuilder.getNotification();
        // bigContentView exists only from API 16. It is assigned only when the large image
        // decodes; otherwise the notification keeps just the compact view.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            RemoteViews bigContentView = new RemoteViews(this.context.getPackageName(), R.layout.noti_custom_view_expande);
            Bitmap largeBitmap = BitmapFactory.decodeFile(largeFile.getAbsolutePath());
            if (null != largeFile) {
                largeFile.delete();
            }

            if (largeBitmap != null) {
                bigContentView.setImageViewBitmap(R.id.iv_large, largeBitmap);
                notification.bigContentView = bigContentView;
            }
        } else {
            notificationBuilder.setContent(contentView);

        }

        NotificationManager notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notification != null) {
            // Routing matches showNotification: static ids for types 0 to 2, the persisted
            // feedback counter for type 3 and showFlyNotification for type 4. Only the type 1 post
            // is wrapped, so a failing notify there is logged instead of thrown.
            switch (pushMessage.getType()) {
                case 0:
                    notificationManager
                            .notify(notificationId, notification);
                    notificationId++;

                    break;
                case 1:
                    try {
                        notificationManager
                                .notify(notificationId, notification);
                    } catch (Exception e) {
                        Logger.info(TAG, e.getMessage() + "");
                    }
                    notificationId++;
                    break;
                case 2:
                    notificationManager
                            .notify(notificationId, notification);
                    notificationId++;
                    break;
                case 3:
                    int noti_id = WallpaperPrefs.getInstance().getFeedBackNotiCount() + 1;
                    notificationManager.notify("feedback", noti_id, notification);
                    WallpaperPrefs.getInstance().setFeedBackNotiCount(noti_id);
                    Logger.debug(TAG, "noti_id added: " + noti_id);
                    break;
                case 4:
                    showFlyNotification(pushMessage, notificationManager, notification);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上报新的clientid给服务器
     */
    public void reportClientId(String clientid) {
        // Builds the report URL from the new client id plus the shared request parameters. It then
        // runs the report on the shared executor, off the receiver's thread, with a ReportHandler
        // attached.
        ClientIdReporter clientIdReporter = new ClientIdReporter();
        String clientIdUrl = "http://download.wallpaper.example/client.php?clientid=" + clientid + "&" + AppUtil.getRequestParams();
        clientIdReporter.setReportUrl(clientIdUrl);
        Logger.debug(TAG, "Report client id's url is: " + clientIdUrl);
        clientIdReporter.setHandler(new ReportHandler());
        ExecutorManager.getInstance().execute(clientIdReporter);
    }

    /**
     * Saves the context and intent into fields first, because the helper methods read them from
     * there. A null intent is ignored. Message broadcasts go to handlePushMessage. Bind broadcasts
     * with a non-empty client id store the id, mark the push service as bound and report it. Click
     * and connection-state broadcasts are accepted without action.
     */
    @Override
    public void onReceive(Context mContext, Intent mIntent) {

        context = mContext;
        intent = mIntent;

        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        //当接收到透传消息时
        if (action.equals("com.evrovan.pushservice.action.message.RECEIVE")) {
            handlePushMessage();
        } else if (action.equals("com.evrovan.pushservice.action.bind.RECEIVE")) {
            String clientId = intent.getStringExtra("clientid");
            Logger.debug(TAG, "Clientid sended by bind service is: " + clientId);
            if (!TextUtils.isEmpty(clientId)) {
                WallpaperPrefs.getInstance().setClientId(clientId);
                //如果是绑定push service，上报clientid
                WallpaperPrefs.getInstance().setBindPushService(true);
                reportClientId(clientId);
            }
        } else if (action.equals("com.evrovan.pushservice.action.message.CLICK")) {
            // nothing to do on notification click
        } else if (action.equals("com.evrovan.pushservice.action.pushstate.conn")) {
            // nothing to do on connect
        } else if (action.equals("com.evrovan.pushservice.action.pushstate.unconn")) {
            // nothing to do on disconnect
        }

    }
}
