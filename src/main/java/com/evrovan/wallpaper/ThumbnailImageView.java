/*
 * An ImageView that records an index and an image name. index stays -1 until set, and
 * PullDownListView.resetThumbnails skips views at -1. imgName is volatile, so a write on one
 * thread is visible to reads on another.
 */
package com.evrovan.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带序号和图片名的缩略图ImageView
 *
 */
public class ThumbnailImageView extends ImageView
{
	private int index = -1;
	private volatile String imgName;
	public ThumbnailImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ThumbnailImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThumbnailImageView(Context context) {
		super(context);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}
}
