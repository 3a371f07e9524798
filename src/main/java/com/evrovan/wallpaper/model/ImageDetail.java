/*
 * Serializable image entry; ratio defaults to 0.5 and getItemHeader reads it as the weight.
 */
package com.evrovan.wallpaper.model;

import java.io.Serializable;

public class ImageDetail implements Serializable {

	public String id;
	public String path;
	public String name;
	public String url;
	public float ratio = 0.5f;
}
