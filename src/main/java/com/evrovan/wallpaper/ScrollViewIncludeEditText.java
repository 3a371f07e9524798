/*
 * A ScrollView that can withhold touch interception over a vertical band given by Rh and evH. With
 * feedBackEv true it never intercepts. Otherwise it intercepts inside the band only while
 * interceptBlocked is false, and outside the band it defers to ScrollView.
 */
package com.evrovan.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可在EditText所在区域内关闭触摸拦截的ScrollView
 */
public class ScrollViewIncludeEditText extends ScrollView 
{

	public ScrollViewIncludeEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollViewIncludeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewIncludeEditText(Context context) {
		super(context);
	}

	private int Rh;//edittext的Y坐标
	private int evH;//edittext的高
	private boolean feedBackEv;
	private boolean interceptBlocked = false;

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			boolean intercept = false;
			if(!feedBackEv){
				// 触点落在EditText区域内时，按设置决定是否拦截
				if((ev.getRawY()>Rh-this.getScrollY())&&(ev.getRawY()<(Rh+evH-this.getScrollY())))
				{
					if(!interceptBlocked){
						intercept = super.onInterceptTouchEvent(ev);
					}
				}
				else
				{
					intercept = super.onInterceptTouchEvent(ev);
				}
			}
			return intercept;
		}
		public void setEvH(int evH) {
			this.evH = evH;
		}

		public int getEvH() {
			return evH;
		}

		public void setRh(int eRh) {
			this.Rh = eRh;
		}

		public int getRh() {
			return Rh;
		}
		public void setInterceptTouchEvent(boolean blockIntercept) {
			interceptBlocked = blockIntercept;
		}
		
		public void setFeedBackEv(boolean feed) {
			feedBackEv = feed;
		}
		public boolean getFeedBackEv() {
			return feedBackEv;
		}
}
