/*
 * Scrolls its whole content through its own Scroller. Callers start animations on getScroller()
 * and invalidate, and computeScroll applies each step with scrollTo until the animation ends.
 * initViews must run after inflation, since it creates the Scroller and finds the list.
 */
package com.evrovan.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * 背景墙布局，通过Scroller控制整体滚动
 *
 */
public class ImageWallLayout extends RelativeLayout
{
	private PullDownListView listView;
	private Scroller scroller;

	public ImageWallLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ImageWallLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ImageWallLayout(Context context)
	{
		super(context);
	}
	
	public void initViews()
	{
		listView = (PullDownListView) findViewById(R.id.lv_image);
		scroller = new Scroller(this.getContext());
	}

	@Override
	public void computeScroll()
	{
		// computeScrollOffset turns false once the animation ends, which stops the redraw
		// requests.
		if (scroller.computeScrollOffset())
		{
			this.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		}
		else
		{
			super.computeScroll();
		}
	}

	public PullDownListView getListView() {
		return listView;
	}

	public Scroller getScroller() {
		return scroller;
	}

}
