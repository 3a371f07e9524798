/*
 * Wraps the group's fadeOut in a Runnable so that it can be posted or scheduled.
 */
package com.evrovan.wallpaper.lock.views;

class GroupHideRunnable implements Runnable {
	final LockViewGroup group;

	GroupHideRunnable(LockViewGroup group) {
		this.group = group;
	}

	@Override
	public void run() {
		this.group.fadeOut();
	}
}
