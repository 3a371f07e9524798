/*
 * Draws a bitmap stretched to fill the view, scaled separately on each axis, with a clamped alpha
 * applied through its Paint. With no bitmap it draws only what View draws.
 */
package com.evrovan.wallpaper.lock.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 锁屏背景视图
 */
public class LockBkgView extends View {
	/**
	 * Paint alpha from 0 to 255; starts fully opaque.
	 */
	private int alphaValue = 0xff;
	private Bitmap bitmap;
	private Paint paint;
	
	private Matrix matrix;
	private int screenWidth;
	private int screenHeight;
	
	/**
	 * 标志位：是否需要重绘
	 */
	private boolean dirty = false;
	
	public LockBkgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public LockBkgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LockBkgView(Context context) {
		super(context);
		init();
	}

	private void init() {
		screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
		
		paint = new Paint();
		matrix = new Matrix();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);

		if (bitmap != null) {
			float vw = this.getWidth(), vh = this.getHeight();
			// Get bitmap width and height
			float bw = bitmap.getWidth(), bh = bitmap.getHeight();

			// Scale the original bitmap
			matrix.setScale(vw / bw, vh / bh);
			paint.setAlpha(alphaValue);
			c.drawBitmap(bitmap, matrix, paint);
		}
	}

	/**
	 * 设置alpha, 更新标志位，范围为[0, 255]
	 * 
	 * @param a
	 */
	public void setAlpha(int a) {
		// 防止越界
		alphaValue = a < 0 ? 0 : (a > 255 ? 255 : a);
		dirty = true;
	}
	
	public void setBitmap(Bitmap b){
		bitmap = b;
		dirty = true;
	}
}
