/*
 * An ImageView that carries per-thumbnail data through plain getters and setters with no logic:
 * name, id, index, group position and the image URL recorded on success.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ThumbnailImageView extends ImageView{
	/**
	 * volatile makes a value written on one thread visible to reads on any other thread without
	 * locking.
	 */
	private volatile String imgName;
	private volatile String imageId;
	/**
	 * Holds -1 until setIndex is called.
	 */
	private int index = -1;
	private volatile String imageUrlWhenSuccess = "";
	private volatile int groupPosition;

	public ThumbnailImageView(Context context) {
		super(context);
	}
	
	public ThumbnailImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ThumbnailImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getGroupPosition() {
		return groupPosition;
	}

	public String getImageId() {
		return imageId;
	}

	public String getImageUrlWhenSuccess() {
		return imageUrlWhenSuccess;
	}
	
	public String getImgName() {
		return imgName;
	}
	
	public int getIndex() {
		return index;
	}

	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public void setImageUrlWhenSuccess(String imageUrlWhenSuccess) {
		this.imageUrlWhenSuccess = imageUrlWhenSuccess;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}	

	public void setIndex(int index) {
		this.index = index;
	}
}
