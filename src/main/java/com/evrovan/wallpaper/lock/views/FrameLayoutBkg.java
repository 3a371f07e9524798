/*
 * Stacks the lock screen background. Child 0 is a LockBkgWrapper that always fills the frame;
 * child 1, when present, is an overlay for either a new lock background or the camera page. The
 * show methods inflate the overlay, drop earlier ones, place it from the swipe distance and dim
 * child 0's view. The scroll methods follow the finger, and the dismiss methods start the closing
 * scroll and register a switch callback for its end. OverlayState.showing is true while an overlay
 * is shown. initController needs child 0 to exist already.
 */
package com.evrovan.wallpaper.lock.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.lock.background.BackgroundCache;
import com.evrovan.wallpaper.lock.background.BackgroundManager;
import com.evrovan.wallpaper.lock.background.BackgroundTasks;

public class FrameLayoutBkg extends FrameLayout implements ReadyCheck {
	/**
	 * 缩放的系数
	 */
	public static float scaleFactor = 0.8f;
	SlideRevealListener actionListener;
	/**
	 * Set by both dismiss methods; isReady reports its negation.
	 */
	boolean locked;
	BackgroundTasks controller;
	
	/**
	 * 屏幕宽高
	 */
	private int screenWidth;
	private int screenHeight;

	private Rect scratchRectA = new Rect();
	private Rect scratchRectB = new Rect();

	public FrameLayoutBkg(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FrameLayoutBkg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FrameLayoutBkg(Context context) {
		super(context);
	}
	
	public void initController() {
		screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
		controller = new BackgroundManager(getContext());
		((LockBkgWrapper) this.getChildAt(0)).addEmptyView();
	}

	public void showLockWrapper(int startX) {
		LockBkgWrapper llb = (LockBkgWrapper) inflate(getContext(),
				R.layout.lock_bkg_wrapper, null);
		// Type 0 lays the overlay's content out in the scaled rect.
		llb.setType(0);
		// 从缓存读取图片
		llb.setBitmapAndAddView(BackgroundCache.getInstance().takeBitmap());

		// Keeps only child 0, so the new overlay lands at index 1, where the scroll and dismiss
		// methods look for it.
		while (this.getChildCount() > 1) {
			this.removeViewAt(1);
		}
		// 添加新的子视图
		this.addView(llb);
		// Laid out at once instead of waiting for the next layout pass.
		llb.layout(0, 0, getWidth(), getBottom());

		// 设置已经滑动的位置
		llb.slideBy(startX);

		// 将前面的子界面背景色设置为黑色
		LockBkgWrapper wrapper = (LockBkgWrapper) this.getChildAt(0);
		wrapper.setBackgroundColor(Color.BLACK);
		// 背景后退效果
		LockBkgView lk = (LockBkgView) wrapper.getView();
		// Dims child 0's view from full to half opacity over 300 ms.
		Animation anim = new AlphaAnimation(1.0f, 0.5f);
		// 设置动画最后停留在最后一帧
		anim.setFillAfter(true);
		anim.setDuration(300);
		lk.startAnimation(anim);

		// 设置显示状态
		OverlayState.showing = true;
	}

	/**
	 * 解锁
	 */
	public void dismissLock(boolean completed) {
		OverlayState.showing = false;
		locked = true;
		// 调用滑动事件
		LockBkgWrapper wrapper = (LockBkgWrapper) this.getChildAt(1);
		// When completed, the wrapper scrolls back to x = 0 through resetScroll; otherwise it runs
		// its slideBack.
		if (completed) {
			wrapper.resetScroll();
		} else {
			wrapper.slideBack();
		}

		wrapper.invalidate();
		// Set in the same call that started the scroll. computeScroll fires the callback on a
		// later frame, so it is in place before the scroll ends.
		wrapper.setIScrollCallBack(new LockBkgSwitchCallback(this, wrapper,
				completed));
	}
	
	public void scrollLockWrapper(int currentX) {
		// Equals centerOffset. Example: 1080*1.8/2 = 972, and currentX 200 scrolls the overlay to
		// 772; the scroll shrinks as the finger travels further.
		int targetX = (int) (screenWidth
				* ((1 + LockBkgWrapper.scaleFactor) / 2));
		LockBkgWrapper wrapper = (LockBkgWrapper) this.getChildAt(1);
		wrapper.scrollTo(targetX - currentX, 0);
		wrapper.invalidate();
	}

	public void dismissCamera(boolean completed) {
		locked = true;
		OverlayState.showing = false;
		// 调用动画
		CameraBkgWrapper wrapper = (CameraBkgWrapper) this.getChildAt(1);
		if (completed) {
			wrapper.resetScroll();
		} else {
			wrapper.slideBack();
		}
		wrapper.invalidate();

		wrapper.setIScrollCallBack(new CameraBkgSwitchCallback(this, wrapper,
				completed));
	}

	@Override
	public boolean isReady() {
		return !locked;
	}

	/**
	 * 显示进入照相机的动画
	 * 
	 * @param startX
	 *            : 已经滑动的距离
	 */
	public void showCameraWrapper(int startX) {
		// 设置第二个view显示camera的图片
		CameraBkgWrapper cbw = (CameraBkgWrapper) inflate(getContext(),
				R.layout.camera_bkg_wrapper, null);
		cbw.setType(0);

		while (this.getChildCount() > 1) {
			this.removeViewAt(1);
		}
		// 添加新的子视图
		this.addView(cbw);
		cbw.layout(0, 0, getWidth(), getBottom());
		// Starts the camera overlay's slide from the distance already swiped.
		cbw.slideIn(startX);

		// 将前面的子界面背景色设置为黑色
		LockBkgWrapper wrapper = (LockBkgWrapper) this.getChildAt(0);
		wrapper.setBackgroundColor(Color.BLACK);
		// 背景后退效果
		LockBkgView lk = (LockBkgView) wrapper.getView();
		Animation anim = new AlphaAnimation(1.0f, 0.5f);
		// 设置动画最后停留在最后一帧
		anim.setFillAfter(true);
		anim.setDuration(300);
		lk.startAnimation(anim);

		// 设置显示状态
		OverlayState.showing = true;
	}
	
	/**
	 * 改变camera背景宽度，基于滑动x
	 * @param scrollX : 当前伸长像素差
	 */
	public void scrollCameraWrapper(int scrollX){
		// Example: 1080*0.2/2 = 108, and scrollX 300 scrolls to -192.
		int targetX = (int) (screenWidth * ((1 - LockBkgWrapper.scaleFactor) / 2));
		CameraBkgWrapper wrapper = (CameraBkgWrapper) getChildAt(1);
		wrapper.scrollTo(targetX - scrollX, 0);
		wrapper.invalidate();
	}

	/**
	 * 获取当前的背景视图
	 */
	public LockBkgView getCurBkgView() {
		// Relies on child 0 being a LockBkgWrapper.
		return (LockBkgView) ((LockBkgWrapper) getChildAt(0)).getView();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// 重新布局视图
		if (getChildCount() == 0)
			return;

		View v = getChildAt(0);

		// Only child 0 is forced to the full frame; any other child keeps FrameLayout's placement.
		v.layout(0, 0, r - l, b - t);
	}

	public void setIActionListener(SlideRevealListener actionListener) {
		this.actionListener = actionListener;
	}
}
