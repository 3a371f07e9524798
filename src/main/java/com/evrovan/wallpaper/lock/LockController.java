/*
 * Central lock-screen state holder, normally used as a process-wide singleton. lock() shows the
 * LockWindow, sets LOCKED and starts a full-screen blank activity, either at once or through a
 * delayed task; unlock() and the window callbacks reverse this and finish that activity. The
 * handler given to ActivityWatcher is a LockHandler, whose messages call lock() and unlock().
 * LockFlags holds the shared switches that decide whether a re-lock check goes ahead. Static
 * helpers start and stop LockService on new threads, which also persist the lock-enabled setting,
 * and dismissKeyguard drives the system keyguard.
 */
package com.evrovan.wallpaper.lock;

import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.lock.services.LockService;
import com.evrovan.wallpaper.lock.views.LockActionListener2;
import com.evrovan.wallpaper.lock.views.LockWindow;
import com.evrovan.wallpaper.util.Logger;
import com.evrovan.wallpaper.util.Pingback;
import com.evrovan.wallpaper.util.WallpaperPrefs;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LockController implements LockActionListener2 {
  static final String TAG = LockController.class.getSimpleName();

  private LockWindow lockView;
  /**
   * Set from outside through setBlankActivity; finishBlankActivity finishes it but does not clear
   * the reference.
   */
  private BlankActivity blankActivity;
  /**
   * Shared with LockHandler, the delayed tasks and LockFlags.shouldLock, which reads userUnlocked
   * back through owner.flags.
   */
  LockFlags flags = new LockFlags(this);
  ActivityWatcher watcher;
  private LockState state;
  private String source;
  Context context;
  private Handler handler = new LockHandler(this);
  /**
   * volatile so that the double-checked locking in getInstance hands other threads a fully
   * constructed controller.
   */
  static volatile LockController instance = null;
  public static AtomicBoolean running = new AtomicBoolean(false);
  // One lock for every call: the system keyguard comes back only when the lock that disabled it
  // is re-enabled.
  private static KeyguardManager.KeyguardLock keyguardLock;

  /**
   * Builds the controller lazily with LockService's application context; the second null check
   * under the class lock keeps two racing threads from each creating one.
   */
  static public LockController getInstance() {
    if (instance == null) {
      synchronized (LockController.class) {
        if (instance == null) {
          instance = new LockController(LockService.getAppContext());
        }
      }
    }
    return instance;
  }

  public static void startServiceWithType(Context context, int type) {
    final Intent intent = new Intent(context, LockService.class);

    // Types 1 and 2 pass through unchanged; 3 and any other value give 3, so type 7 sends
    // start_type 3.
    int startType = 3;
    switch (type) {
      case 1:
        startType = 1;
        break;
      case 2:
        startType = 2;
        break;
      case 3:
        break;
    }
    intent.putExtra("start_type", startType);
    // Runs on a new thread; StartServiceTask also stores the lock-enabled setting as true after
    // calling startService.
    new Thread(new StartServiceTask(context, intent)).start();
  }

  public LockController(Context context) {
    lockView = LockWindow.getInstance();
    lockView.setListener(this);
    this.source = "";
    this.context = context;
    state = LockState.UNLOCKED;
    watcher = new ActivityWatcher(this.context, handler, this);
    // The process observer is registered only on API level 13 or lower, and every ProcessWatcher
    // callback has an empty body.
    if (Build.VERSION.SDK_INT <= 13) {
      registerProcessObserver();
    }
  }
  
  /**
   * A null context does nothing. With reenable true the shared lock is disabled and then
   * re-enabled at once, which brings the system keyguard back; with false it stays disabled.
   */
  public static void dismissKeyguard(Context context ,boolean reenable){
    if(context != null){
      KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
      if (keyguardLock == null) {
        keyguardLock = mKeyguardManager.newKeyguardLock("my_lockscreen");
      }
      KeyguardManager.KeyguardLock mKeyguardLock = keyguardLock;
      if (reenable) {
        mKeyguardLock.disableKeyguard();
        mKeyguardLock.reenableKeyguard();
      } else {
        mKeyguardLock.disableKeyguard();
      }
    }
  }

  /**
   * Stops LockService: hands StopServiceTask to a new thread and returns true at once, before the
   * stop result is known.
   */
  public static boolean stopLockService(Context context) {
    final Intent intent = new Intent(context, LockService.class);
    new Thread(new StopServiceTask(context, intent)).start();
    return true;
  }

  /**
   * Looks through at most 300 running services for one whose package is this app and whose class
   * is LockService; returns false if none matches.
   */
  public static boolean isServiceRunning(Context context) {
    boolean serviceRunning = false;
    ActivityManager am =
        (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningServiceInfo> listService = am.getRunningServices(300);
    for (int i = 0; i < listService.size(); i++) {
      String packageName = listService.get(i).service.getPackageName();
      String className = listService.get(i).service.getClassName();
      if (context.getPackageName().equals(packageName)
          && LockService.class.getName().equals(className)) {
        serviceRunning = true;
        break;
      }
    }
    return serviceRunning;
  }

  /**
   * Returns the stored lock-enabled flag. When it is set but LockService is not running,
   * StartLockTask starts the service with type 2 on a new thread.
   */
  public static boolean lockIfEnabled(Context context) {
    boolean needLock = WallpaperPrefs.getInstance().isLockState();
    if (needLock) {
      if (!isServiceRunning(context)) {
        new Thread(new StartLockTask(context)).start();
      }
    }
    return needLock;
  }

  private void registerProcessObserver() {
    IActivityManager iActivityManager = ActivityManagerNative.getDefault();
    try {
      iActivityManager.registerProcessObserver(new ProcessWatcher(this));
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * The watcher is stopped first, even when no blank activity has been set.
   */
  private void finishBlankActivity() {
    watcher.stopWatching();
    if (blankActivity != null) {
      blankActivity.finish();
      // Called after finish so that these animations become the exit transition.
      blankActivity
          .overridePendingTransition(R.anim.preview_image_stay, R.anim.preview_image_out_from_show);
    }
  }

  /**
   * Picks the first activity that handles ACTION_IMAGE_CAPTURE and launches that component with a
   * MAIN/LAUNCHER intent. Nothing happens when no handler is found.
   */
  private void launchCamera() {
    Intent startCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    startCameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
    PackageManager packageManager = context.getPackageManager();
    List<ResolveInfo> list = packageManager.queryIntentActivities(startCameraIntent, 0);
    if (null != list && list.size() > 0) {
      String packageName = list.get(0).activityInfo.packageName;
      String className = list.get(0).activityInfo.name;
      Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
      intent.setComponent(new ComponentName(packageName, className));
      // NEW_TASK is needed because context is not necessarily an Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  /**
   * Does nothing unless LOCKED. A failed start is logged and swallowed, so the lock state stays as
   * it is.
   */
  public void showBlankActivity(Context context) {
    if (this.getState() == LockState.LOCKED) {
      try {
        Intent intent = new Intent(context, BlankActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
      } catch (Exception e) {
        Logger.info(TAG, "E:" + e.getMessage());
      }
    }
  }

  public void setBlankActivity(BlankActivity activity) {
    blankActivity = activity;
  }

  /**
   * A null or empty source is stored as "default".
   */
  public void setSource(String source) {
    this.source = source;
    if (TextUtils.isEmpty(this.source)) {
      this.source = "default";
    }
  }

  /**
   * Returns true only when this call moved the state from LOCKED to UNLOCKED. With move set, the
   * blank activity is finished when the watching flag is on, and again after a real unlock. With
   * move false the window hides but the blank activity stays.
   */
  public synchronized boolean unlock(boolean move) {
    if (lockView == null) {
      return false;
    } else {
      if (flags.watching.get() && move) {
        finishBlankActivity();
      }
      if (state == LockState.LOCKED) {
        lockView.hide();
        state = LockState.UNLOCKED;
        if (move) {
          finishBlankActivity();
        }
        return true;
      }
    }
    return false;
  }

  public LockWindow getLockView() {
    return lockView;
  }

  /**
   * shouldLock runs now and again in WatcherPostTask 250 ms later, and a set skipOnce is used up
   * by the first check that reaches it. new Handler() binds to the calling thread's Looper, so the
   * caller needs one.
   */
  public void scheduleWatcherCheck() {
    if (flags.shouldLock()) {
      new Handler().postDelayed(new WatcherPostTask(this), 250);
    }
  }

  /**
   * LOCKED is checked when posting and again inside HomeReturnTask 500 ms later.
   */
  public void scheduleHomeReturn() {
    if (this.getState() == LockState.LOCKED) {
      new Handler().postDelayed(new HomeReturnTask(this), 500);
    }
  }

  /**
   * Synchronized so that reads match the updates made in lock() and unlock().
   */
  synchronized public LockState getState() {
    return state;
  }

  /**
   * False when already locked or no window exists. A pending home return defers the blank activity
   * by 200 ms. userUnlocked stays cleared until onHidden sets it, so only then does shouldLock stop
   * reporting true.
   */
  synchronized public boolean lock() {
    boolean allowed = false;
    if (lockView != null && state != LockState.LOCKED) {
      Logger.info(TAG, "Locked");
      lockView.show();
      state = LockState.LOCKED;
      if (flags.homeReturnPending.get()) {
        new Handler().postDelayed(new UnlockDelayTask(this), 200);
      } else {
        showBlankActivity(context);
      }
      flags.userUnlocked.set(false);
      Pingback.getInstance().send(134);
      allowed = true;
    }
    return allowed;
  }

  /**
   * Unlock driven by the window. Setting userUnlocked makes shouldLock return false until the next
   * lock().
   */
  @Override
  public void onHidden() {
    // Writes the state without the monitor that lock() and unlock() hold.
    state = LockState.UNLOCKED;
    flags.userUnlocked.set(true);
    finishBlankActivity();
    watcher.stopWatching();
    Logger.info(TAG, "unlock");
  }

  @Override
  public void onWallpaperSwitched() {
    Pingback.getInstance().send(135);
  }

  /**
   * A carried-out camera slide opens the camera and marks the unlock as camera-caused; the window is not
   * hidden here.
   */
  @Override
  public void onCameraSlide() {
    launchCamera();
    state = LockState.UNLOCKED;
    flags.cameraUnlocked.set(true);
    Pingback.getInstance().send(136);
  }

  public LockFlags getFlags() {
    return flags;
  }
}
