package com.evrovan.wallpaper.lock.receiver;

import android.content.Context;
import android.content.Intent;

import com.evrovan.wallpaper.lock.LockManager;

/**
 * 闹钟状态的广播接收器
 */
public class AlarmStateReceiver extends BaseReceiver {
    public AlarmStateReceiver(LockManager lockManager) {
        super(lockManager);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = null;
        if (intent == null) {
            return;
        }

        action = intent.getAction();
        if ("com.android.deskclock.ALARM_ALERT".equals(action)) {
            // 铃声
            lockManager.setAlarmAlerting(true);
            lockManager.setLockEnabled(false);
            lockManager.dismissLock(true, true);
        } else if ("com.android.deskclock.ALARM_DONE".equals(action)) {
            // 停止
            lockManager.setAlarmAlerting(false);
            lockManager.setLockEnabled(true);
            lockManager.restoreLock();
        } else if ("com.samsung.sec.android.clockpackage.alarm.ALARM_STOPPED_IN_ALERT"
                .equals(action)) {
            // 三星 停止
            lockManager.setAlarmAlerting(false);
            lockManager.setLockEnabled(true);
            lockManager.restoreLock();
        } else if ("com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT"
                .equals(action)) {
            // 三星 铃声
            lockManager.setAlarmAlerting(true);
            lockManager.setLockEnabled(false);
            lockManager.dismissLock(true, true);
        }
    }
}
