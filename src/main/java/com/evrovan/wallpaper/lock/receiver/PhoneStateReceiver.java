/*
 * Follows telephony state changes so an incoming call can get past the lock screen. On ringing
 * while locked, it marks the controller to relock and posts a DelayedUnlockTask that unlocks after
 * one second. When the call goes idle, onCallEnded relocks if that mark is still set and clears
 * the ringing state. Off-hook without a preceding ring sets the controller's offHook flag, and
 * idle clears it.
 */
package com.evrovan.wallpaper.lock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evrovan.wallpaper.lock.LockController;
import com.evrovan.wallpaper.lock.LockState;
import com.evrovan.wallpaper.util.Logger;

/**
 * 电话通知监听器.
 */
@SuppressWarnings("deprecation")
public class PhoneStateReceiver extends BroadcastReceiver {

	private static final String TAG = PhoneStateReceiver.class.getSimpleName();
	
	LockController lockManager;
	
	private boolean offHook = false;

	public PhoneStateReceiver(LockController lockManager) {
		this.lockManager = lockManager;
	}

	/**
	 * Relocks only when both ringing and relockAfterCall are set, and those two are set together
	 * only by the ringing-while-locked branch; relockAfterCall is cleared first so the relock
	 * happens once per call.
	 */
	private void onCallEnded() {
		// 通话结束自动锁屏.
		if (lockManager.getFlags().ringing
				&& lockManager.getFlags().relockAfterCall) {
			lockManager.getFlags().relockAfterCall = false;
			lockManager.lock();
			lockManager.getLockView().resetGroup();
		}
		// 重置电话状态.
		lockManager.getFlags().ringing = false;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}

		TelephonyManager telMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The state is read from TelephonyManager rather than from the intent, so every delivered
		// broadcast maps to one of the three states.
		int callState = telMgr.getCallState();
		switch (callState) {
		case TelephonyManager.CALL_STATE_IDLE:
			/* 已经挂断电话 */
			Logger.info(TAG, "CALL_STATE_IDLE");

			String teleNumber = intent.getStringExtra("incoming_number");
			// Both branches call onCallEnded; the number only changes the log message.
			if (!TextUtils.isEmpty(teleNumber)) {
				Logger.debug(TAG, "Incoming call ended and lock screen.");
				onCallEnded();
			} else {
				onCallEnded();
				Logger.debug(TAG, "Incoming call ended and teleNumber is null.");
			}
			
			if (lockManager.getFlags().offHook) {
				lockManager.getFlags().offHook = false;
			}
			
			break;

		case TelephonyManager.CALL_STATE_RINGING:
			/* 来电 */
			Logger.info(TAG, "CALL_STATE_RINGING");
			lockManager.getFlags().ringing = true;
			if (lockManager.getState().equals(LockState.LOCKED) ) {
				Logger.debug(TAG, "Incoming call and unlock screen.");
				lockManager.getFlags().relockAfterCall = true;
				// Handler() binds to the current thread's looper, so the unlock runs there after
				// 1000 ms.
				new Handler().postDelayed(new DelayedUnlockTask(this),1000);
			} 
			break;

		case TelephonyManager.CALL_STATE_OFFHOOK:
			/* 接通电话 */
			Logger.info(TAG, "CALL_STATE_OFFHOOK");
			offHook = true;
			// The controller's offHook flag is set only when no ring came first, so a call that
			// rang keeps using the ringing path.
			if (!lockManager.getFlags().ringing) {
				lockManager.getFlags().offHook = true;
			}
			break;
		}
	}

}
