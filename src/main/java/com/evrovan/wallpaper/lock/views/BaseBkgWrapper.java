/*
 * Lays out one content view, either filling this group or shrunk by scaleFactor and centred, and
 * animates horizontal scrolling of the whole group with a Scroller. Subclasses supply the content
 * view through getView. Callers start a scroll, here with resetScroll or with a subclass method.
 * computeScroll then applies it frame by frame and calls the FinishCallback once, when a scroll
 * that actually ran comes to an end. Screen size and centerOffset are read once from the display
 * metrics at construction.
 */
package com.evrovan.wallpaper.lock.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 滑动背景基类
 */
public abstract class BaseBkgWrapper extends ViewGroup{

	/**
	 * 缩放的系数
	 */
	public static float scaleFactor = 0.8f;
	
	/**
	 * 类型:1-全屏布局，其它-按缩放系数布局
	 */
	protected int type = 1;
	
	/**
	 * Shared with subclasses, which start their own scrolls on it; computeScroll applies each
	 * position it produces.
	 */
	protected Scroller scroller;
	
	/**
	 * 中心偏移量
	 */
	protected int centerOffset = 0;

	/**
	 * Reused by every layout pass to hold the scaled child bounds, so no Rect is allocated per
	 * layout.
	 */
	private Rect childRect = new Rect(); 
	
	/**
	 * 滑动事件监听
	 */
	private FinishCallback scrollCallBack;
	
	/**
	 * 是否有滑动正在进行
	 */
	private boolean scrolling = false;
	
	/**
	 * 默认值
	 */
	private final int defaultValue = 100;
	
	/**
	 * Cache filled lazily by subclass implementations of getView.
	 */
	protected View contentView;
	
	protected int screenWidth;
	protected int screenHeight;
	
	public BaseBkgWrapper(Context context) {
		super(context);
		init();
	}
	
	public BaseBkgWrapper(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}
	
	public BaseBkgWrapper(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * The vertical gap goes one third above and two thirds below, while the width is centred.
	 * Example with width 1000, height 2000 and factor 0.8: top = 0.2*2000/3 = 133, bottom =
	 * 1600+133 = 1733, child width 800, so left 100 and right 900.
	 */
	private void computeChildRect(int width, int height){
		childRect.top = (int)( (1 - scaleFactor) * height / 3);
		childRect.bottom = (int) (scaleFactor * height + childRect.top);
		
		int childWidth = (int) (scaleFactor * width);
		childRect.right = (width + childWidth) / 2;
		childRect.left = (width - childWidth) / 2;
	}
	
	private void init(){
		scroller = new Scroller(getContext());
		screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
		
		// Half of screenWidth*(1+scaleFactor), taken by the shift below. Example: 1080*1.8 = 1944,
		// which gives 972.
		centerOffset = (int) (screenWidth * (1 + scaleFactor));
		centerOffset >>= 1;
	}
	
	
	/**
	 * 重置位置
	 */
	public void resetScroll(){
		int x = getScrollX();
		// Scrolls from the current x back to 0 over 200 ms. This does not invalidate, so callers
		// such as dismissLock call invalidate afterwards to get computeScroll running.
		scroller.startScroll(x, 0, -x, 0, 200);
	}
	
	/**
	 * 计算偏移量
	 */
	@Override
	public void computeScroll() {
		// Returns true while the scroll is still animating; the scrolling flag records that at
		// least one frame ran, which the idle branch uses to decide on the callback.
		if(scroller.computeScrollOffset()){
			scrolling = true;
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		}else{
			// This branch runs on every computeScroll pass while the scroller is idle; onFinish is
			// only called once, after a scroll has actually run.
			super.computeScroll();
			boolean finished = scrolling;
			scrolling = false;
			if(finished && scrollCallBack != null){
				scrollCallBack.onFinish();
			}
		}
	};
	
	public Scroller getScroller(){
		return scroller;
	}
	
	protected abstract View getView();
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Returns early when there are no children.
		if(getChildCount() == 0)
			return;
		
		// 计算子视图的矩形范围
		computeChildRect(r - l, b - t);
		
		// Type 1 fills the whole group; any other value uses the scaled rect from
		// computeChildRect.
		if(type == 1)
			getView().layout(0, 0, r - l, b - t);
		else
			getView().layout(childRect.left, childRect.top, childRect.right, childRect.bottom);
	}
	
	/**
	 * 滑动完成后的事件回调
	 * @param iScrollCallBack
	 */
	public void setIScrollCallBack(FinishCallback iScrollCallBack){
		// Replaces any earlier callback; only the latest one is called when a scroll ends.
		this.scrollCallBack = iScrollCallBack;
	}
	
	/**
	 * 设置类型
	 * @param type : 1-全屏布局，其它-按缩放系数布局
	 */
	public void setType(int type){
		this.type = type;
	}
}
