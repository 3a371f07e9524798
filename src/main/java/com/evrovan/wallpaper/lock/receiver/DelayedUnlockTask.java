/*
 * Runnable that unlocks the screen through the receiver's lock controller once its posted delay
 * has passed.
 */
package com.evrovan.wallpaper.lock.receiver;

/**
 * 来电时延迟解锁.
 */
class DelayedUnlockTask implements Runnable {
	final PhoneStateReceiver receiver;
	DelayedUnlockTask(PhoneStateReceiver receiver) { this.receiver = receiver; }
	@Override
	public void run() {
		receiver.lockManager.unlock(true);
	}

}
