package com.evrovan.wallpaper.datumgr;

/*
 * Listen on text tapping.
 */
public interface TextTapListener {
	public void onTitleTapped(String title);
	public void onContentTapped(String content);
}
