/*
 * Holds two static pending lists, one for binds and one for deletes, created once at class load
 * and cleared through synchronized static methods.
 */
package com.evrovan.wallpaper.imagemanager;

import java.util.ArrayList;

public class BindTaskRegistry {
	private static ArrayList pendingBindList;

	private static ArrayList pendingDeleteList;

	static {
		pendingBindList = new ArrayList();
		pendingDeleteList = new ArrayList();
	}

	public static synchronized void clearPendingDeleteList() {
		pendingDeleteList.clear();
	}

	public static synchronized void clearPendingBindList() {
		pendingBindList.clear();
	}

}
