package com.evrovan.wallpaper.imagemanager;

/**
 * Results of ImageSourceParser.parse. Every input maps to exactly one of these.
 */
public enum ImageSource {
	SCAN_ERROR,//扫描异常，没有分类
	NEW_PC,//新的pc推送图片
	OTHER //除上面两种以外的其他
}
