/*
 * RelativeLayout that forces itself into a square whose side is the width it is given.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 保证铺满的组件，也就是一个正方形的布局
 */
public class SquareLayout extends RelativeLayout {

	public SquareLayout(Context context) {
		super(context);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the default width from the spec, then remeasures the children with that width as
		// an EXACTLY spec for both dimensions. For example, 300 wide and 500 tall comes out 300 by
		// 300.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);

		int newMeasureWidth = getMeasuredWidth();
		int newMeasureHeight = getMeasuredHeight();

		int newMeasureSpec = MeasureSpec.makeMeasureSpec(newMeasureWidth,
				MeasureSpec.EXACTLY);
		super.onMeasure(newMeasureSpec, newMeasureSpec);
	}
}
