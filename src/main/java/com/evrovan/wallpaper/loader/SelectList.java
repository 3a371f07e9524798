/*
 * Serializable list of navigation entries, which SelectListLoader writes to its cache file and
 * posts to its handler.
 */
package com.evrovan.wallpaper.loader;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 导航栏数据对象
 */
public class SelectList implements Serializable{
	
	public ArrayList<ClassItem> items;
	
	/**
	 * 构造函数，实例化对象成员
	 */
	public SelectList(){
		// The list is created here so parsers can add to items right away, and an empty select
		// array still yields an empty, non-null list.
		items = new ArrayList<ClassItem>();
	}
	
}
