package com.evrovan.wallpaper.util;

/**
 * Which list a preview screen pages through; passed as the "type" extra.
 */
public enum PreviewType {
	MY_HOT_MAINPAGE,
	MY_DIALY_MAINPAGE,
	MY_DIALY,
	MY_SEARCH_OR_CATE,
	MY_RECOMMENDED,
	MY_ERJI_CATE,
	MY_SCAN,
	MY_AUTO_CHANGE,
	MY_DOWNLOAD,
	MY_ZHUSHOU,
	MY_IMPORT
}
