/*
 * Lists the sources the image manager groups wallpapers by, and maps each to a display label from
 * string resources.
 */
package com.evrovan.wallpaper.imagemanager.manage;

import android.content.Context;

import com.evrovan.wallpaper.R;

public enum SourceType {

	/**
	 * Declaration order fixes each ordinal, and ImageScanner stores that ordinal as the tag id, so
	 * reordering constants changes which saved tag a source matches.
	 */
	DOWNLOADT,// 下载
	AUTO,// 自动
	SCAN,// 扫描
	ZHUSHOU,// 助手
	IMPORT;

	/**
	 * A null context throws IllegalArgumentException; each constant has its own case.
	 */
	public static String getLabel(Context mContext, SourceType source) {
		if (mContext == null) {
			throw new IllegalArgumentException("Context is null.");
		}
		String title = null;
		switch (source) {
		case DOWNLOADT:// 下载
			title = mContext.getString(R.string.img_manage_my_down);
			break;
		case AUTO:// 自动
			title = mContext.getString(R.string.img_manage_my_auto);
			break;
		case SCAN:// 扫描
			title = mContext.getString(R.string.img_manage_my_scan);
			break;
		case IMPORT:// 导入
			title = mContext.getString(R.string.img_manage_my_import);
			break;
		case ZHUSHOU:
			title = mContext.getString(R.string.img_manage_my_zhushou);
			break;
		}
		return title;
	}
}
