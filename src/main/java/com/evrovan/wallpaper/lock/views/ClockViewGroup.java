/*
 * Shows the time as HH:MM using four digit ImageViews and a colon, with the drawables for 0-9 and
 * the colon taken from the clock_view styleable attributes. bindViews must run after the children
 * exist and before layout or setTime, since both read the arrays it fills. Each digit has a paired
 * temporary view placed one height above it. When setTime finds a changed digit, the old image
 * moves to the temporary view and both slide up over one second: the old digit leaves upward and
 * the new one rises from below.
 */
package com.evrovan.wallpaper.lock.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.StyleableAttrs;

import java.util.Calendar;

/**
 * 包含显示时间内容的View 暂时取出来的数字个数是固定的
 */
public class ClockViewGroup extends ViewGroup {
	/**
	 * 存储有效View
	 */
	private ImageView[] digitViews = new ImageView[4];

	private ImageView colonView = null;

	/**
	 * 存储临时View
	 */
	private ImageView[] tmpDigitViews = new ImageView[4];

	private Drawable colonDrawable;

	/**
	 * Index i holds the drawable for digit i; attribute index 10 is the colon.
	 */
	private Drawable[] digitDrawables = new Drawable[10];

	public ClockViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadDrawables(attrs);
	}

	public ClockViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadDrawables(attrs);
	}

	/**
	 * Loads no drawables, while onMeasure and onLayout read digitDrawables[0] and colonDrawable.
	 */
	public ClockViewGroup(Context context) {
		super(context);
	}

	private void loadDrawables(AttributeSet attrs) {
		// 先取出属性数组
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				StyleableAttrs.clock_view);
		for (int i : new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 }) {
			digitDrawables[i] = a.getDrawable(i);
		}
		colonDrawable = a.getDrawable(10);
		// Releases the TypedArray; the drawables were already fetched.
		a.recycle();
	}

	// 执行数字间的跳变
	private void flipDigit(final ImageView currentView,
			final ImageView nextView, int toValue) {
		// 将当前显示的数字放到临时View中
		nextView.setImageDrawable(currentView.getDrawable());
		// 当前View显示要跳至的数字
		currentView.setImageDrawable(digitDrawables[toValue]);
		// 将临时View中的数字添加动画效果
		TranslateAnimation anim = new TranslateAnimation(0, 0,
				nextView.getHeight(), 0);
		// Both animations share distance and duration, so the two images move as one strip.
		anim.setDuration(1000);
		nextView.startAnimation(anim);
		anim = new TranslateAnimation(0, 0, currentView.getHeight(), 0);
		anim.setDuration(1000);
		currentView.startAnimation(anim);
	}

	public void bindViews() {
		digitViews[0] = (ImageView) findViewById(R.id.iv_hour_shiwei_0);
		digitViews[1] = (ImageView) findViewById(R.id.iv_hour_gewei_0);
		digitViews[2] = (ImageView) findViewById(R.id.iv_minute_shiwei_0);
		digitViews[3] = (ImageView) findViewById(R.id.iv_minute_gewei_0);
		tmpDigitViews[0] = (ImageView) findViewById(R.id.iv_hour_shiwei_tmp);
		tmpDigitViews[1] = (ImageView) findViewById(R.id.iv_hour_gewei_tmp);
		tmpDigitViews[2] = (ImageView) findViewById(R.id.iv_minute_shiwei_tmp);
		tmpDigitViews[3] = (ImageView) findViewById(R.id.iv_minute_gewei_tmp);
		colonView = (ImageView) findViewById(R.id.iv_colon);
		colonView.setImageDrawable(colonDrawable);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int h = b - t;
		// Every digit slot uses digit 0's intrinsic width. Example: with digitW 60 and colonW 20,
		// digits sit at 0 and 60, the colon at 120, and the last digits at 140 and 200, ending at
		// 260.
		int digitW = digitDrawables[0].getIntrinsicWidth();
		int x = 0;
		digitViews[0].layout(x, 0, x + digitW, h);
		// The temporary view sits one height above this group, outside the visible area until a
		// flip animates it.
		tmpDigitViews[0].layout(x, -h, x + digitW, 0);
		x += digitW;
		digitViews[1].layout(x, 0, x + digitW, h);
		tmpDigitViews[1].layout(x, -h, x + digitW, 0);
		int colonW = colonDrawable.getIntrinsicWidth();
		x += digitW;
		colonView.layout(x, 0, x + colonW, h);
		x += colonW;
		digitViews[2].layout(x, 0, x + digitW, h);
		tmpDigitViews[2].layout(x, -h, x + digitW, 0);
		x += digitW;
		digitViews[3].layout(x, 0, x + digitW, h);
		tmpDigitViews[3].layout(x, -h, x + digitW, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		LayoutParams p = getLayoutParams();
		// With both dimensions wrap_content, the width is 4 digits (the shift by 2 multiplies by
		// 4) plus the colon, e.g. 4*60+20 = 260. Otherwise super's width is kept. The height is
		// always digit 0's intrinsic height.
		if (p.width == LayoutParams.WRAP_CONTENT
				&& p.height == LayoutParams.WRAP_CONTENT)
			setMeasuredDimension((digitDrawables[0].getIntrinsicWidth() << 2)
					+ colonDrawable.getIntrinsicWidth(),
					digitDrawables[0].getIntrinsicHeight());
		else {
			setMeasuredDimension(getMeasuredWidth(),
					digitDrawables[0].getIntrinsicHeight());
		}
	}

	/**
	 * Starts at -1, so the first setTime flips all four digits.
	 */
	private int[] digits = new int[] { -1, -1, -1, -1 };

	// 更新时间，逐位比较并更新数字
	public void setTime(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		// Split into tens and units in the default time zone. Example: 09:45 gives {0, 9, 4, 5}.
		int[] toValues = new int[] { hour / 10, hour % 10, minute / 10,
				minute % 10 };
		/**
		 * 当前值与新的值不同时，执行数字替换
		 */
		for (int i = 0; i < 4; i++) {
			// Unchanged digits are not animated.
			if (digits[i] != toValues[i]) {
				digits[i] = toValues[i];
				flipDigit(digitViews[i], tmpDigitViews[i], digits[i]);
			}
		}
	}

}
