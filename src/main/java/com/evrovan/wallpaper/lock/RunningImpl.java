/*
 * Two volatile static flags read and written by RunningImpl$BlankActivity; both start at -1.
 */
package com.evrovan.wallpaper.lock;

public class RunningImpl {
	static volatile int pendingAction = -1;
	static volatile int lastResumeState = -1;
}
