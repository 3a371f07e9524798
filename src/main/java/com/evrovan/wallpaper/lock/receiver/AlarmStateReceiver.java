/*
 * Lets an alarm ring over the lock screen: stock and Samsung alert broadcasts set the ringing
 * flag, disable the flags and unlock, while done or stopped broadcasts clear ringing, re-enable
 * and lock again.
 */
package com.evrovan.wallpaper.lock.receiver;

import android.content.Context;
import android.content.Intent;

import com.evrovan.wallpaper.lock.LockController;

/**
 * 闹钟状态的广播接收器
 */
public class AlarmStateReceiver extends BaseReceiver {
    /**
     * With no no-argument constructor, Android cannot create this receiver from the manifest, so
     * it must be registered in code with a LockController.
     */
    public AlarmStateReceiver(LockController lockManager) {
        super(lockManager);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = null;
        if (intent == null) {
            return;
        }

        action = intent.getAction();
        // Action strings must match the clock apps' broadcasts exactly; any other action is
        // ignored.
        if ("com.android.deskclock.ALARM_ALERT".equals(action)) {
            // 铃声
            lockManager.getFlags().ringing = true;
            lockManager.getFlags().setEnabled(false);
            lockManager.unlock(true);
        } else if ("com.android.deskclock.ALARM_DONE".equals(action)) {
            // 停止
            lockManager.getFlags().ringing = false;
            lockManager.getFlags().setEnabled(true);
            lockManager.lock();
        } else if ("com.samsung.sec.android.clockpackage.alarm.ALARM_STOPPED_IN_ALERT"
                .equals(action)) {
            // 三星 停止
            lockManager.getFlags().ringing = false;
            lockManager.getFlags().setEnabled(true);
            lockManager.lock();
        } else if ("com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT"
                .equals(action)) {
            // 三星 铃声
            lockManager.getFlags().ringing = true;
            lockManager.getFlags().setEnabled(false);
            lockManager.unlock(true);
        }
    }
}
