/*
 * A ListView that can be dragged down past its top with damped movement and springs back on
 * release. While the first item sits at the top, onTouchEvent shifts the view's scroll offset into
 * negative values. On UP or CANCEL a Scroller animates the offset back to 0, and computeScroll
 * applies it frame by frame. While the HeaderViewPager reports a touch, both touch handlers step
 * aside.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.Scroller;

public class MainPageListView extends ListView{
	/**
	 * Raw screen Y of the gesture start and of the last applied move; -1 means no gesture is
	 * tracked.
	 */
	private float downY = -1;
	private float lastY = -1;
	private int touchSlop;
	private Scroller scroller;
	private HeaderViewPager headerViewPager;
	
	public MainPageListView(Context context){
		super(context);
		init();
	}
	
	public MainPageListView(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}
	public MainPageListView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init();
	}
	
	private void resetTouch(){
		downY = -1;
		lastY = -1;
	}
	
	private void recordTouchY(float y){
		downY = y;
		lastY = y;
	}
	
	public void init(){
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		scroller = new Scroller(getContext());
	}
	
	/**
	 * Must be set before touches arrive, since both touch handlers query the pager without a null
	 * check.
	 */
	public void setHeaderViewPager(HeaderViewPager v){
		this.headerViewPager = v;
	}
	
	/**
	 * 判断是否允许列表向下滚动的逻辑
	 * 有如下约束：
	 * (1)本次滑动事件的数值应该大于touch slop
	 * (2)本次滑动为向下滑动
	 * (3)ListView的第一个item的top应该等于paddingTop
	 * @param moveY 当前的滑动事件数值
	 * @return 是否允许继续向下滚动
	 */
	boolean canPullDown(float moveY){
		// 距离大于touch slop且方向为向下
		if(Math.abs(moveY - downY) > touchSlop && moveY > downY){
			// An empty list has no first child and counts as being at the top.
			View firstChild = this.getChildAt(0);
			// 首先判断是否存在第一个子控件，如果存在就判断列表是否处于顶部
			if(firstChild == null ||
					firstChild.getTop() == this.getPaddingTop() && this.getFirstVisiblePosition() == 0){
				return true;
			}
		}
		return false;
	}

	@Override  
	public void computeScroll() {
		//判断scroller是否执行完毕  
	    if (scroller.computeScrollOffset()) {   
	        this.scrollTo(scroller.getCurrX(), scroller.getCurrY());  
	        invalidate();  //通知UI线程的更新  
	    }else{
	    	super.computeScroll();
	    }	    
	}  
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if(headerViewPager.isTouching()){
			return false;
		}
		switch(e.getAction()){
		case MotionEvent.ACTION_DOWN:
			this.recordTouchY(e.getRawY());
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			this.resetTouch();
			break;
		case MotionEvent.ACTION_MOVE:
			this.canPullDown(e.getRawY());
			break;
		}
		return super.onInterceptTouchEvent(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Deal with touch conflict between HeaderViewPager and MainPageListView
		if(headerViewPager.isTouching()){
			return false;
		}
		switch(e.getAction()){
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if(getScrollY() != 0){
				// Example: from scrollY -120 the animation adds +120 over 300 ms; invalidate
				// starts the computeScroll frames.
				scroller.startScroll(this.getScrollX(), this.getScrollY(), 0, -this.getScrollY(), 300);
				invalidate();
			}
			this.resetTouch();
			break;
		case MotionEvent.ACTION_MOVE:
			// 获取上一次记录的y坐标
			float _lastY = lastY;
			// 重置lastY
			lastY = e.getRawY();
			
			View firstChild = this.getChildAt(0);	
			// 首先判断是否存在第一个子控件，如果存在就判断列表是否处于顶部
			if(firstChild == null ||
					firstChild.getTop() == this.getPaddingTop() && this.getFirstVisiblePosition() == 0){
				
				// 获取scrollY的值
				int scrollerY = this.getScrollY();
				// Example: lastY 500 and a move to 537 give (500 - 537) / 3.5 = -10.57, truncated
				// to -10; lastY then becomes 500 + 35 = 535, carrying the 2 unapplied pixels to
				// the next move.
				int deltaY = (int)((_lastY - e.getRawY()) / 3.5f);
				scrollerY += deltaY;
				// Keep the part of the movement not yet applied for the next move event
				lastY = _lastY - deltaY * 3.5f;
				// 比当前位置高的话，重置scroller的y参数为0
				if(scrollerY > 0){
					scrollerY = 0;
				}
				// 滚动到相应的位置
				scroller.forceFinished(true);
				// Stopping the spring-back first keeps the animation from overwriting this drag
				// position.
				this.scrollTo(0, scrollerY);
				if(scrollerY < 0){
					// Consuming the move while pulled keeps ListView from scrolling its rows too;
					// once the offset is back at 0, normal scrolling resumes.
					return true;
				}
			}
			break;
		}
		return super.onTouchEvent(e);
	}	
}
