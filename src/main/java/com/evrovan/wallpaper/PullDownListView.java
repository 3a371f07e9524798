/*
 * A ListView that, while its first row sits at the top, turns downward drags into a pull. The pull
 * scrolls the linked ImageWallLayout, and the BannerLayout by a third of that distance. On release
 * both spring back over 300 ms, and PullDownListener fires if the pull passed a fifth of the
 * header height. Interception only records the touch start, and onTouchEvent does the moving. The
 * view also reports finger direction in 20 px steps to ScrollDirectionListener and keeps thumb and
 * Btq adapters selected by adapterType. The wall, banner, header and both listeners are used
 * without null checks in the touch path.
 */
package com.evrovan.wallpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 实现下拉手势的数据列表，基于ListView。
 */
public class PullDownListView extends ListView
{
	private PullDownListener pullDownListener;
	private ScrollDirectionListener scrollDirectionListener;
	private float startY = -1.0f;	// 按下时的y坐标
	private float lastY = -1.0f;	// 上一次move事件的y坐标
	/**
	 * Set when a downward move past touchSlop starts at the top, and cleared on up or cancel.
	 */
	private boolean needPull = false;
	private boolean pullEnabled = true;
	private ImageWallLayout imageWallLayout;
	private BannerLayout bannerLayout;
	private LinearLayout headerLayout;
	/**
	 * "thumb" selects thumbAdapter in getImageAdapter; any other value selects btqAdapter.
	 */
	private String adapterType = "thumb";
	private ThumbAdapter thumbAdapter;
	private BtqAdapter btqAdapter;
	/**
	 * -1 until the first 20 px move; 0 means the finger moved down, 1 means up.
	 */
	private int scrollDirection = -1;
	/**
	 * -1 means there is no reference point yet; the first move then sets one.
	 */
	private float lastRawY = -1;

	private final int slopThreshold = 20;

	private PullState pullState = PullState.PULL_NORMAL;
	
	/**
	 * Stays 0 until setTouchSlop, so any vertical movement passes the check in shouldStartPull.
	 */
	private int touchSlop;

	public PullDownListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public PullDownListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PullDownListView(Context context)
	{
		super(context);
	}

	private void resetTouch()
	{
		startY = -1f;
		lastY = -1f;
		needPull = false;
	}

	private void recordTouchStart(float y)
	{
		startY = y;
		lastY = y;
	}

	/**
	 * Puts the placeholder into both thumbnails of each visible row that carry an index other than
	 * -1. Rows with a null tag, such as the header, are skipped; any non-null tag is cast to
	 * ThumbnailHolder.
	 */
	public void resetThumbnails()
	{
		ThumbnailHolder holder;
		int visibleItemCount = this.getChildCount();
		ThumbnailImageView imageView;
		Drawable placeholder = this.getContext().getResources().getDrawable(R.drawable.default_suoluetu);
		for (int i = 0; i < visibleItemCount; i++)
		{
			holder = (ThumbnailHolder) this.getChildAt(i).getTag();
			if (holder != null)
			{
				imageView = holder.leftThumb;
				if (imageView.getIndex() != -1)
				{
					imageView.setImageDrawable(placeholder);
				}

				imageView = holder.rightThumb;
				if (imageView.getIndex() != -1)
				{
					imageView.setImageDrawable(placeholder);
				}
			}
		}
	}

	public void addHeaderLayout(LinearLayout layout)
	{
		headerLayout = layout;
		super.addHeaderView(headerLayout);
	}

	/**
	 * Returns true only for a move of more than touchSlop downward while the list is at its top.
	 * E.g. startY 300, touchSlop 10 and y 320 pass. Upward moves return false without clearing
	 * needPull.
	 */
	boolean shouldStartPull(float y)
	{
		if (Math.abs(y - startY) > touchSlop)
		{
			if (y > startY)// 下拉
			{
				View firstChild = this.getChildAt(0);
				if (firstChild == null
						|| (firstChild.getTop() == this.getPaddingTop() && this.getFirstVisiblePosition() == 0))
				{
					needPull = true;
					return true;
				}
				else
				{
					return false;
				}
			}
		}
		return false;
	}

	public String getAdapterType()
	{
		return adapterType;
	}

	public BaseAdapter getImageAdapter()
	{
		return adapterType.equals("thumb") ? thumbAdapter : btqAdapter;
	}

	public boolean getNeedPull() {
		return needPull;
	}

	public int getScrollDirection()
	{
		return scrollDirection;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		if (!pullEnabled)
		{
			return super.onInterceptTouchEvent(event);
		}
		
		// Never takes the gesture itself; it only records state and returns the ListView result.
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			recordTouchStart(event.getRawY());
			lastRawY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			shouldStartPull(event.getRawY());
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			resetTouch();
			lastRawY = -1;
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			break;
		
		case MotionEvent.ACTION_MOVE:
			if (lastRawY == -1) {
				lastRawY = event.getRawY();
			} else {
				// Direction changes only after more than 20 px from the reference. E.g. lastRawY
				// 400 and rawY 375 give -25, so the direction is 1, onScrollDown fires and the
				// reference becomes 375.
				if (Math.abs(event.getRawY() - lastRawY) > slopThreshold) {
					// 0：手指向下滑动，1：手指向上滑动
					if(event.getRawY() - lastRawY > 0) {
						scrollDirection = 0;
					} else {
						scrollDirection = 1;
						scrollDirectionListener.onScrollDown();
					}
					lastRawY = event.getRawY();
				}
			}
			break;
		
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			lastRawY = -1;
			break;
		}
		
		if (!pullEnabled)
		{
			return super.onTouchEvent(event);
		}
		
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			break;

		case MotionEvent.ACTION_MOVE:
			float preY = lastY;
			lastY = event.getRawY();
			View firstChild = this.getChildAt(0);
			if (firstChild == null
					|| (firstChild.getTop() == this.getPaddingTop() && this.getFirstVisiblePosition() == 0))
			{
				// Finger travel is damped by 3.5 and truncated. E.g. preY 500 and rawY 540 give
				// -11, and lastY becomes 538.5.
				int moveY = (int) ((preY - event.getRawY()) / 3.5f);
				// Keep the part of the movement not yet applied for the next move event
				lastY = preY - moveY * 3.5f;
				int scrollY = imageWallLayout.getScrollY();
				scrollY += moveY;
				// Stops any spring-back in progress so that computeScroll does not overwrite the
				// manual scrollTo below.
				imageWallLayout.getScroller().forceFinished(true);
				bannerLayout.getScroller().forceFinished(true);
				// The wall is clamped at 0, so only downward pulls show. The banner moves a third
				// as far, e.g. -90 gives -30.
				imageWallLayout.scrollTo(0, (scrollY > 0 ? 0 : scrollY));
				bannerLayout.scrollTo(0, (scrollY > 0 ? 0 : scrollY) / 3);
				if (scrollY < 0)
				{
					// Consumes the move while pulled, so the rows do not scroll at the same time.
					return true;
				}
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (imageWallLayout.getScrollY() != 0)
			{
				// E.g. a header 400 px high needs a pull beyond 80 px to fire onPullDown.
				if (-imageWallLayout.getScrollY() > headerLayout.getHeight() / 5)
				{
					pullDownListener.onPullDown();
				}
				imageWallLayout.getScroller().startScroll(imageWallLayout.getScrollX(), imageWallLayout.getScrollY(), 0,
						-imageWallLayout.getScrollY(), 300);
				imageWallLayout.invalidate();
				
				bannerLayout.getScroller().startScroll(bannerLayout.getScrollX(),
						bannerLayout.getScrollY(), 0, -bannerLayout.getScrollY(), 300);
				bannerLayout.invalidate();
			}

			resetTouch();
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Records the thumb adapter and installs it; adapterType is left unchanged, so setAdapterType
	 * is set separately.
	 */
	public void setAdapter(ThumbAdapter adapter) {
		this.thumbAdapter = adapter;
		super.setAdapter(adapter);
	}

	public void setAdapterBtq(BtqAdapter adapter) {
		this.btqAdapter = adapter;
		super.setAdapter(adapter);
	}

	public void setAdapterType(String adapterType)
	{
		this.adapterType = adapterType;
	}

	public void setBannerLayout(BannerLayout bannerLayout) {
		this.bannerLayout = bannerLayout;
	}

	public void setImageWall(ImageWallLayout imageWall) {
		this.imageWallLayout = imageWall;
	}

	public void setOnPullDownListener(PullDownListener pullDownListener) {
		this.pullDownListener = pullDownListener;
	}

	public void setPullEnabled(boolean enable)
	{
		this.pullEnabled = enable;
	}

	public void setScrollDirectionListener(ScrollDirectionListener scrollDirectionListener) {
		this.scrollDirectionListener = scrollDirectionListener;
	}

	public void setTouchSlop(int touchSlop) {
		this.touchSlop = touchSlop;
	}
	
}
