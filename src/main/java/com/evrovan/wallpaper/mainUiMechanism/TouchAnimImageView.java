/*
 * Image view that paints a half-transparent white circle over its image after the normal drawing.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TouchAnimImageView extends ImageView {
	private Paint paint;

	public TouchAnimImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public TouchAnimImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		// An alpha of 128 out of 255 gives roughly half opacity.
		paint.setColor(Color.argb(128, 255, 255, 255));

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth();
		float h = getHeight();
		// The circle is centered on the bottom-right corner and its radius equals the width; only
		// the part inside the view's bounds shows.
		canvas.drawCircle(w, h, w, paint);
	}
}
