/*
 * Holds five CircleView children in an overlapping row and hands them, with five
 * ScaleAlphaAnimationSet instances, to an AnimationTimer that plays the loading animation. It is
 * built through the builder constructor. createCircleViews must run before initAnimations, which
 * checks for the first view, and both before startCircles, which throws if either is missing.
 * initSizes supplies the pixel sizes that measure and layout use.
 */
package com.evrovan.wallpaper.lock.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.wallpaper.util.AppUtil;

/**
 * 显示loading动画
 */
public class CircleViewGroup extends ViewGroup {

	private int circleSpacing = 0;
	private int circleSize = 0;

	private CircleView[] circleViews = new CircleView[5];

	/**
	 * One Handler per circle, created in initSizes.
	 */
	private Handler[] handlers = new Handler[5];

	private ScaleAlphaAnimationSet[] animations = new ScaleAlphaAnimationSet[5];
	private AnimationTimer circleAnimator;

	/**
	 * Set only by the builder constructor; createCircleViews passes it to each CircleView.
	 */
	private Context context;

	public CircleViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CircleViewGroup(CircleViewBuilder builder) {
		super(builder.context);
		this.context = builder.context;
	}

	final void initAnimations() {
		if (circleViews[0] == null)
			throw new IllegalArgumentException("you need init circleview");

		for (int i = 0; i < animations.length; i++)
			animations[i] = new ScaleAlphaAnimationSet();
	}

	final void initSizes() {
		// 40 dp between circle starts and 50 dp per circle, converted to pixels for this display.
		circleSpacing = AppUtil.dpToPx(getContext(), 40);
		circleSize = AppUtil.dpToPx(getContext(), 50);
		for (int i = 0; i < handlers.length; i++) {
			handlers[i] = new Handler();
		}
	}

	final void createCircleViews() {
		for (int i = 0; i < circleViews.length; i++) {
			circleViews[i] = new CircleView(context);
			// Each circle starts invisible.
			circleViews[i].setVisibility(View.INVISIBLE);
			addView(circleViews[i]);
		}
	}

	public void startCircles() {
		if (circleViews[0] == null || animations[0] == null)
			throw new IllegalArgumentException(
					"you need init circleview and animation");
		// The previous timer is stopped before a new one is given the same views and animations.
		if (circleAnimator != null) {
			circleAnimator.stop();
		}
		circleAnimator = new AnimationTimer(getContext(), circleViews,
				animations);
		circleAnimator.start();
	}

	/**
	 * Each circle is circleSize (50dp) wide but starts circleSpacing (40dp) after the previous
	 * one, so neighbours overlap by 10dp. Layout is skipped when the bounds did not change.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 依次横向排列各个圆点视图
		if (changed) {
			int h = b - t;
			int circleL = 0;
			int circleR = circleSize;

			// Example in dp: lefts 0, 40, 80, 120 and 160; the last right edge is 210.
			for (int i = 0; i < circleViews.length; i++) {
				circleViews[i].layout(circleL, 0, circleR, h);
				circleL += circleSpacing;
				circleR += circleSpacing;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The size is fixed whatever specs super measured: width 40*4+50 = 210 dp and height 50
		// dp, in pixels.
		setMeasuredDimension(circleSpacing * (circleViews.length - 1)
				+ circleSize, circleSize);
	}

}
