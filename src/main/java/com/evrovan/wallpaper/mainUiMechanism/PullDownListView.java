/*
 * A ListView that reports the user's scroll direction and, while pulling is enabled, turns a
 * downward drag at the top of the list into a damped pull of a separate image wall and banner.
 * onInterceptTouchEvent records where each gesture starts. onTouchEvent first tracks direction
 * around a moving anchor and calls the RefreshCallback, then scrolls the wall and the banner. On
 * release both spring back over 300 ms, and a long enough pull fires the VoidCallback.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evrovan.wallpaper.util.AppUtil;

public class PullDownListView extends ListView{
	private LinearLayout headerLayout;
	private View footerView;
	private MultiTypeAdapter multipleAdapter;
	private ImageWallLayout imageWall;
	private BannerLayout bannerLayout;
	private ImageGridAdapter adapter;
	private float startY = -1;
	private float lastY = -1;
	// 上一次触摸事件的y坐标
	private float moveY = -1;
	// 可移动窗口Y坐标定位的锚点
	private float anchorY = -1;
	/**
	 * Stays 0 until setTouchSlop is called; at 0 any downward movement passes canPullDown's slop
	 * check.
	 */
	private int touchSlop;
	// minimum vertical travel from the anchor before the scroll direction is reported
	private int pullThreshold = 40;
	/**
	 * Set by canPullDown once a downward drag at the top passes the slop, and cleared by
	 * resetTouch; read through getNeedPull.
	 */
	private boolean needPull = false;
	private boolean pullEnabled = true;
	private String adapterType = "thumb";
	private int multipleAdapterType = -1;
	// get the pull state
	private PullState pullState = PullState.PULL_NORMAL;
	
	public PullDownListView(Context context){
		super(context);
		initThreshold();
	}
	
	public PullDownListView(Context context, AttributeSet attrs){
		super(context, attrs);
		initThreshold();
	}
	
	public PullDownListView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initThreshold();
	}
	
	private void initThreshold(){
		// Replaces the initial 40 with 20 dp converted to pixels.
		pullThreshold = AppUtil.dpToPx(getContext(), 20);
	}
	
	private void resetTouch(){
		startY = -1;
		lastY = -1;
		needPull = false;
	}
	
	private void recordTouchY(float y){
		startY = y;
		lastY = y;
	}
	
	private VoidCallback pullDownListener;
	public void setOnPullDownListener(VoidCallback listener){
		pullDownListener = listener;
	}

    private RefreshCallback scrollDirectionListener;
    public void setScrollDirectionListener(RefreshCallback rc){
        scrollDirectionListener = rc;
    }
    // 标识滚动方向：0为向下拉，1为向上推
    private int scrollDirection = -1;
    public int getScrollDirection(){
        return scrollDirection;
    }
	
	// Extend the API, When we want to show the multiTypeAdapter
	public void setMultipleAdapterType(int adapterType){
		// setMultipleAdapter must have been called first, because the adapter is used without a
		// null check.
		multipleAdapterType = adapterType;
		multipleAdapter.setData(ListItemDelegateFactory.createAdapter(multipleAdapterType));
		this.setAdapter(multipleAdapter);
	}
	
	public void showMultipleItem(int position, String text){
		multipleAdapterType = 3;
		// The factory result for type 3 is cast to MultipleAdapterItem and given the group
		// position and key before it reaches the adapter.
		MultipleAdapterItem item = (MultipleAdapterItem)ListItemDelegateFactory.createAdapter(3);
		item.setGroupPosition(position);
		item.setGroupKey(text);
		multipleAdapter.setData(item);
		this.setAdapter(multipleAdapter);
	}
	
	public void setHeaderLayout(LinearLayout view) {
		headerLayout = view;
		// The header is kept as well as added, since the release handler compares the pull
		// distance with its height.
		super.addHeaderView(headerLayout);
	}
	
	boolean canPullDown(float moveY){
		if(Math.abs(moveY - startY) > touchSlop && moveY > startY){
			View firstChild = this.getChildAt(0);
			// 首先判断是否存在第一个子控件，如果存在就判断列表是否处于顶部
			if(firstChild == null ||
					firstChild.getTop() == this.getPaddingTop() && this.getFirstVisiblePosition() == 0){
				needPull = true;
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void addFooterView (View v) {
		footerView = v;
		super.addFooterView (v);
	}
	
	public String getAdapterType(){
		return adapterType;
	}
	
	public View getFooterView(){
		return footerView;
	}
	
	public MultiTypeAdapter getMultipleAdapter() {
		return multipleAdapter;
	}
	
	public int getMultipleAdapterType(){
		return multipleAdapterType;
	}
	public boolean getNeedPull() {
		return needPull;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// With pulling disabled no start point is recorded here, so onTouchEvent seeds moveY and
		// anchorY on the first MOVE instead.
		if (!pullEnabled) {
			return super.onInterceptTouchEvent(e);
		}
		switch(e.getAction()){
		case MotionEvent.ACTION_DOWN:
			this.recordTouchY(e.getRawY());
			moveY = e.getRawY();
			anchorY = e.getRawY();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			this.resetTouch();
			moveY = -1;
			anchorY = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			this.canPullDown(e.getRawY());
			break;
		}
		return super.onInterceptTouchEvent(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// 滚动方向检测
		switch (e.getAction()) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// 初始化标志位
				moveY = -1;
				anchorY = -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// 需要先进行初始化
				if (moveY == -1) {
					moveY = e.getRawY();
					anchorY = e.getRawY();
					break;
				}
				// Example with a threshold of 60: anchor 500 and a drag down to 570 reports down.
				// If the finger then moves up from 570 to 560, moveY 570 lies below the anchor on
				// screen, so 570 becomes the new anchor and up is reported only once Y drops under
				// 510.
				float currentY = e.getRawY();
				// 方向反转时，以反转点作为新的锚点
				if (moveY > currentY && moveY > anchorY) {
					anchorY = moveY;
				}
				else if (moveY < anchorY && currentY > moveY) {
					anchorY = moveY;
				}
				
				// 移动距离大于像素阈值时才通知方向
				if (Math.abs(currentY - anchorY) > pullThreshold) {
					// The listener is called on every move beyond the threshold, not once per
					// gesture.
					if (currentY - anchorY > 0) {
						scrollDirection = 0;
						if(scrollDirectionListener != null) scrollDirectionListener.onScrollDown();
					}else{
						scrollDirection = 1;
						if(scrollDirectionListener != null) scrollDirectionListener.onScrollUp();
					}
				}
				moveY = currentY;
			default:
				break;
		}
		// Direction tracking above runs even when pulling is disabled; only the pull handling
		// below is skipped.
		if (!pullEnabled) {
			return super.onTouchEvent(e);
		}
		switch(e.getAction()){
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Positive when the wall is pulled down. Example: with a 500-pixel header, a wall
			// scrollY of -120 gives 120 > 100, so the pull-down callback fires before both views
			// spring back.
			int scrollY = -imageWall.getScrollY();
			// 在放手手势执行之后执行回调
			if(imageWall.getScrollY() != 0){
				// 设置回调函数
				if(scrollY > headerLayout.getHeight() / 5){
					// setOnPullDownListener must have been called, as must setImageWall,
					// setBannerLayout and setHeaderLayout for the pull handling; none of them is
					// null-checked.
					pullDownListener.onAction();
				}
				imageWall.getScroller().startScroll(imageWall.getScrollX(), imageWall.getScrollY(), 0, -imageWall.getScrollY(), 300);
				imageWall.invalidate();
				bannerLayout.getScroller().startScroll(bannerLayout.getScrollX(), bannerLayout.getScrollY(), 0, -bannerLayout.getScrollY(), 300);
				bannerLayout.invalidate();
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
				int scrollerY = imageWall.getScrollY();
				int deltaY = (int)((_lastY - e.getRawY()) / 3.5f);
				scrollerY += deltaY;
				// Keep the part of the movement not yet applied for the next move event
				lastY = _lastY - deltaY * 3.5f;
				// 比当前位置高的话，重置scroller的y参数为0
				if(scrollerY > 0){
					scrollerY = 0;
				}
				// 滚动到相应的位置
				imageWall.getScroller().forceFinished(true);
				bannerLayout.getScroller().forceFinished(true);
				imageWall.scrollTo(0, scrollerY);
				// The banner follows at a third of the wall's offset; a wall at -90 puts the
				// banner at -30.
				bannerLayout.scrollTo(0, scrollerY/3);
				if(scrollerY < 0){
					// Consuming the move while pulled keeps ListView from scrolling its rows at
					// the same time.
					return true;
				}
			}
			break;
		}
		return super.onTouchEvent(e);
	}	
	
	public void setAdapter(ImageGridAdapter adapter) {
		this.adapter = adapter;
		super.setAdapter(adapter);
	}

	public void setAdapterType(String adapterType) {
		this.adapterType = adapterType;
	}

	public void setBannerLayout(BannerLayout layout) {
		bannerLayout = layout;
	}

	public void setImageWall(ImageWallLayout imgWall){
		imageWall = imgWall;
	}

	// Extend the API, when we use the multiTypeAdapter
	public void setMultipleAdapter(MultiTypeAdapter adapter) {
		this.multipleAdapter = adapter;
	}

	public void setPullEnabled(boolean pullEnabled) {
		this.pullEnabled = pullEnabled;
	}
	
	public void setTouchSlop(int touchSlop) {
		this.touchSlop = touchSlop;
	}
}
