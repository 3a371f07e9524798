/*
 * Runs the lock screen as a long-lived service. onCreate fetches the shared LockController, hands
 * it to the lock, home-key, phone and alarm receivers it registers, and locks at once if the
 * screen is already off. Each onStartCommand may promote the service to the foreground with the
 * status-bar notification, applies reset or background-restore requests carried as intent extras,
 * and uses the start_type extra to decide whether to lock. onDestroy unregisters the same seven
 * receivers. showBarNotification and hideBarNotification are reached through the status-bar
 * receiver and share notification id 1.
 */
package com.evrovan.wallpaper.lock.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.evrovan.wallpaper.lock.BackgroundExecutor;
import com.evrovan.wallpaper.lock.LockController;
import com.evrovan.wallpaper.lock.LockNotification;
import com.evrovan.wallpaper.lock.background.BackgroundManager;
import com.evrovan.wallpaper.lock.receiver.AlarmStateReceiver;
import com.evrovan.wallpaper.lock.receiver.DatuLockWpSaveReceiver;
import com.evrovan.wallpaper.lock.receiver.HomeKeyReceiver;
import com.evrovan.wallpaper.lock.receiver.LockScreenReceiver;
import com.evrovan.wallpaper.lock.receiver.PhoneStateReceiver;
import com.evrovan.wallpaper.lock.receiver.StayStatusBarReceiver;
import com.evrovan.wallpaper.lock.receiver.TimeChangedReceiver;
import com.evrovan.wallpaper.lock.views.LockWindow;
import com.evrovan.wallpaper.util.Logger;
import com.evrovan.wallpaper.util.WallpaperPrefs;

/**
 * 锁屏SERVICE, <br>
 * 主体锁屏控制和监听接收器<br>
 */
public class LockService extends Service {


	private static final String TAG = LockService.class.getSimpleName();
	
	// 锁屏状态变换监听器.
	private LockScreenReceiver lockScreenReceiver = null;

	// 时间变换监听器.
	private TimeChangedReceiver timeChangedReceiver = null;
	
	// Home键监听器
	private HomeKeyReceiver homeKeyReceiver = null;

	// 电源管理接口.
	private PowerManager powerManager;
	
	// 开启关闭状态栏监听器
	private StayStatusBarReceiver stayStatusReceiver;
	
	// 通话通知监听器.
	private PhoneStateReceiver phoneStateReceiver;

	private DatuLockWpSaveReceiver datuSaveReceiver = null;

	// 闹钟状态监听器
	private AlarmStateReceiver alarmStateReceiver = null;

	// 状态栏管理接口.
	private NotificationManager notificationManager;

	// 状态栏控制生成工具.
	private LockNotification barNotification;

	private LockController lockManager;
	
	/**
	 * Static application context, set in onCreate; getAppContext returns null until the service
	 * has been created.
	 */
	private static Context appContext;
	
	public static Context getAppContext(){
		return appContext;
	}
	
	/**
	 * 注册Receivers.<br>
	 * 
	 */
	private void registerReceivers() {
		// 初始化锁屏广播监听
		lockScreenReceiver = new LockScreenReceiver(lockManager);
		// Screen on and off can only be received by a receiver registered at runtime, which is why
		// this filter is registered here and not in the manifest.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction("com.evrovan.wallpaper.ACTION_CLOSE_LOCK");
		intentFilter.addAction("com.evrovan.wallpaper.ACTION_OPEN_LOCK");
		intentFilter.addAction("com.evrovan.wallpaper.UNLOCK");
		intentFilter.addAction("com.evrovan.wallpaper.LOCK");

		// On Android 13 and later this receiver is registered as not exported, so other apps
		// cannot send it the lock or unlock actions; system screen broadcasts still arrive.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(lockScreenReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(lockScreenReceiver, intentFilter);
		}

		// 初始化时间变换监听
		timeChangedReceiver = new TimeChangedReceiver();
		IntentFilter ttFilter = new IntentFilter();
		ttFilter.addAction(Intent.ACTION_TIME_TICK);
		// ACTION_TIME_TICK is delivered only to receivers registered at runtime.
		this.registerReceiver(timeChangedReceiver, ttFilter);

		// HOME键
		homeKeyReceiver = new HomeKeyReceiver(this.lockManager);
		IntentFilter closeDialogsFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		this.registerReceiver(homeKeyReceiver, closeDialogsFilter);
		
		// 状态栏开关控制
		stayStatusReceiver = new StayStatusBarReceiver(this);
		IntentFilter stayStatusFilter = new IntentFilter();
		stayStatusFilter.addAction("stay_status_on");
		stayStatusFilter.addAction("stay_status_off");
		// StayStatusBarReceiver acts only on the on and off actions; these other three reach it
		// and are ignored.
		stayStatusFilter.addAction("stay_status_shake_on");
		stayStatusFilter.addAction("stay_status_shake_off");
		stayStatusFilter.addAction("stay_status_lock_off");
		this.registerReceiver(stayStatusReceiver, stayStatusFilter);
		
		// 电话监听器初始化
		phoneStateReceiver = new PhoneStateReceiver(lockManager);
		IntentFilter phoneFilter = new IntentFilter();
		phoneFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		this.registerReceiver(phoneStateReceiver, phoneFilter);

		datuSaveReceiver = new DatuLockWpSaveReceiver();
		IntentFilter saveLockWpFilter = new IntentFilter();
		saveLockWpFilter.addAction("com.evrovan.wallpaper.lock.receiver.SAVE_LOCK_WP_COMPLETELY");
		this.registerReceiver(datuSaveReceiver, saveLockWpFilter);

		alarmStateReceiver = new AlarmStateReceiver(lockManager);
		IntentFilter alarmFilter = new IntentFilter();
		// Alarm alert and finish broadcasts from two clock packages go to the alarm receiver
		// together with the lock controller.
		alarmFilter.addAction("com.android.deskclock.ALARM_ALERT");
		alarmFilter.addAction("com.android.deskclock.ALARM_DONE");
		alarmFilter.addAction("com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT");
		alarmFilter.addAction("com.samsung.sec.android.clockpackage.alarm.ALARM_STOPPED_IN_ALERT");
		this.registerReceiver(alarmStateReceiver, alarmFilter);

	}

	/**
	 * 状态栏控制显示
	 */
	public void showBarNotification() {
		// Promotes the service to the foreground under notification id 1, the same id
		// hideBarNotification cancels.
		startForeground(1, barNotification.buildNotification());
		Logger.info(TAG, "Successed open bar notification.");
	}

	/**
	 * 状态栏控制隐藏
	 */
	public void hideBarNotification() {
		// Cancels id 1, then stopForeground(true) drops foreground status and removes its
		// notification.
		notificationManager.cancel(1);
		stopForeground(true);// 取消notification前台服务
		Logger.info(TAG, "Successed close bar notification.");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	
	@Override
	public void onCreate() {
		super.onCreate();
				
		Logger.info(TAG, "onCreate");
		Logger.info(TAG, "The lock service process id is :" + android.os.Process.myPid());
		// Set first so that code running during the rest of onCreate can use getAppContext.
		appContext=getApplicationContext();
		BackgroundExecutor.createExecutor();
		
		// The controller must be fetched before registerReceivers, because each receiver stores
		// the reference given to it at construction.
		this.lockManager = LockController.getInstance();
		
		// 注册所有相关的广播.
		registerReceivers();
		
		LockController.dismissKeyguard(this,false);
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// If the service is created while the screen is off, no SCREEN_OFF broadcast will follow,
		// so it locks directly.
		if (!powerManager.isScreenOn()) {
			lockManager.lock();
		}
	
		// 创建并初始化状态栏控制.
		barNotification = new LockNotification(getApplicationContext());
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
	}

	@Override
	public void onDestroy() {
		Logger.info(TAG, "onDestroy");
	
		super.onDestroy();
		// 取消注册所有广播.
		unregisterReceiver(lockScreenReceiver);
		unregisterReceiver(timeChangedReceiver);
		unregisterReceiver(homeKeyReceiver);
		unregisterReceiver(stayStatusReceiver);
		unregisterReceiver(phoneStateReceiver);
		unregisterReceiver(datuSaveReceiver);
		unregisterReceiver(alarmStateReceiver);
		Logger.info(TAG,WallpaperPrefs.getInstance().isLockUserClose() + "");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Logger.info(TAG, "onStart");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		Logger.info(TAG, "onStartCommand");
	
		// The foreground notification is shown again on every start command while the preference
		// is on.
		if (WallpaperPrefs.getInstance().isLockStayStatusBar()) {
			Logger.info(TAG, "Stay bar is open:" + WallpaperPrefs.getInstance().isLockStayStatusBar());
			showBarNotification();
		}

		// START_STICKY restarts can deliver a null intent, in which case only the notification
		// step above runs.
		if (intent != null) {
			boolean requestResetLockFilp = intent.getBooleanExtra("need_change_time",false);
			if (requestResetLockFilp){
				LockWindow.getInstance().resetFlipper();
			}
		
			boolean requestChangedSubImg = intent.getBooleanExtra("datu_img_swap", false);
			if (requestChangedSubImg) {
				new BackgroundManager(this).restoreFromCache();
			}
			
			// Start type 1 locks unconditionally. Any other value, including the default 2 when
			// the extra is missing, locks only if the screen is off.
			int startTypeFromLauncher=intent.getIntExtra("start_type", 2);
			switch(startTypeFromLauncher){
			
			case 1:
				// 开机启动时直接锁屏
				if (null != lockManager){
					lockManager.lock();
				}

				break;

			default:
				// Any exception from the screen check or from lock() is swallowed, so the start
				// command still returns normally.
				try {
					if (!powerManager.isScreenOn() && null != lockManager) {
						lockManager.lock();
					} 
				} catch (Exception e) {
				}
			}
			
		}
		// START_STICKY asks the system to recreate the service after it is killed.
		return Service.START_STICKY;
	}

}
