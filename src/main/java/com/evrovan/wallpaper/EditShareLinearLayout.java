/*
 * A LinearLayout that calls its OnActionListener when its height grows back to the full screen
 * minus the status bar, after having been more than a third of the screen. On two specific device
 * models it also calls the listener whenever it grows from a nonzero height. setCallBack has to be
 * called before any qualifying size change.
 */
package com.evrovan.wallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 高度恢复为全屏高度时回调
 *
 */
public class EditShareLinearLayout extends LinearLayout {

	private OnActionListener callBack;
	
	public EditShareLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditShareLinearLayout(Context context) {
		super(context);
	}

	@SuppressLint("NewApi")
	public EditShareLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private Activity getActivity() {
		Context context = getContext();
		Activity ret = null;
		if (context != null && context instanceof Activity) {
			ret = (Activity) context;
		}
		return ret;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		int sh = getContext().getResources().getDisplayMetrics().heightPixels;  //全屏大小
		
		// 获取状态栏高度
		int statusBarHeight = 0;
		int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = getContext().getResources().getDimensionPixelSize(resourceId);
		}
		
		// Example: on a 1920-pixel screen with a 72-pixel status bar, this fires when h is 1848
		// and oldh was above 640.
		if(h == (sh - statusBarHeight) && oldh > sh / 3){
			callBack.onAction();
		}
		/** 针对 M040 M351 机型 */
		if(Build.MODEL.equals("M040") || Build.MODEL.equals("M351")){
			if(h > oldh && oldh != 0){
				callBack.onAction();
			}
		}

	}

	public void setCallBack(OnActionListener callBack) {
		this.callBack = callBack;
	}

}
