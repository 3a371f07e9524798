/*
 * Centres the child ImageView with id iv, one fifth of the layout width wide, and derives its
 * height from the drawable's intrinsic aspect ratio.
 */
package com.evrovan.wallpaper.lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrovan.wallpaper.R;

public class CameraBkgLayout extends ViewGroup {

	public CameraBkgLayout(Context context) {
		super(context);
	}

	public CameraBkgLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public CameraBkgLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 图标居中，宽度为布局宽度的1/5，按图片比例计算高度
		ImageView iv = (ImageView) this.findViewById(R.id.iv);
		float sw = iv.getDrawable().getIntrinsicWidth();
		float sh = iv.getDrawable().getIntrinsicHeight();
		int w = r - l;
		int h = b - t;
		int width = w / 5;
		// Example: w = 1080 gives width 216; a 100x150 drawable then gives height 150*216/100 =
		// 324.
		int height = (int) (sh * width / sw);
		// The shifts halve each sum. With h = 1920: top = (1920-324)>>1 = 798, bottom = 1122.
		iv.layout((w - width) >> 1, (h - height) >> 1, (w + width) >> 1,
				(h + height) >> 1);
	}
}
