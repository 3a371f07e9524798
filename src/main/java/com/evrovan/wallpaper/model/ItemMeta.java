/*
 * Extra id, title and url stored per key by putExtraInfo.
 */
package com.evrovan.wallpaper.model;

public class ItemMeta {

	public String id;
	public String title;
	public String url;
}
