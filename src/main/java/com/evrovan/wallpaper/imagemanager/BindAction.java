/*
 * The four device operations a BindTask can send to the server.
 */
package com.evrovan.wallpaper.imagemanager;

public enum BindAction {
	SCAN_BIND, BIND, UNBIND, DELETE
}
