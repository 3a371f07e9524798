/*
 * Builds an ongoing notification that does not auto-cancel. Tapping it opens SettingLockActivity
 * in a fresh task with key_enter_type 4. The title and text are fixed Chinese strings telling the
 * user the lock screen has started and that a tap turns the persistent notification off.
 */
package com.evrovan.wallpaper.lock;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.SettingLockActivity;

public class LockNotification {

  private Context context;
  private NotificationCompat.Builder builder;
  private Notification notification;

  public LockNotification(Context context) {
    this.context = context;
    builder = new NotificationCompat.Builder(context);
    notification = builder.getNotification();
  }

  public Notification buildNotification() {
    builder.setSmallIcon(R.drawable.ic_noti);
    builder.setAutoCancel(false);

    builder.setOngoing(true);
    builder.setWhen(System.currentTimeMillis());
    builder.setContentTitle("示例锁屏已启动");
    builder.setContentText("点击这里可以关闭常驻通知。");

    Intent i = new Intent(context, SettingLockActivity.class);
    i.putExtra("key_enter_type", 4);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent with request code 0 before
    // making this one, so the new extras apply.
    PendingIntent intent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
    builder.setContentIntent(intent);

    // Each call sets the same options again on the one builder and returns a new Notification,
    // with its time reset to now.
    return builder.getNotification();
  }

}
