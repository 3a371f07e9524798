/*
 * Extends ListView with a pull-down gesture. When the list sits at its top and the finger drags
 * down past the touch slop, the view intercepts the moves, scrolls the image wall by a damped
 * amount and offsets the background image. On release it animates the wall back to zero. The
 * header, image wall and background are handed in by setters and read by the touch code, and the
 * adapter must be set before its type is chosen.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

public class ThumbnailListView extends ListView {
	private MultiTypeAdapter multipleAdapter;

	ThumbnailHeaderView header;
	ThumbnailImageWall imageWall;
	ThumbnailBkg bkg;

	private int adapterType;
	/**
	 * Raw screen Y of the down event and of the last applied move; -1 means no gesture is in
	 * progress.
	 */
	private float downY = -1;
	private float lastY = -1;

	/**
	 * Set by canPullDown once a downward pull is recognized, and cleared by resetTouch.
	 */
	private boolean pulling = false;
	private int headerHeight;
	private int touchSlop;
	AbsListView.OnScrollListener scrollListener = null;

	private void resetTouch() {
		downY = -1;
		lastY = -1;
		pulling = false;
	}

	private void recordTouchY(final float y) {
		downY = y;
		lastY = y;
	}

	public ThumbnailListView(final Context context) {
		super(context);
		init();
	}

	public ThumbnailListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ThumbnailListView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public void addThumbnailHeader(ThumbnailHeaderView thumbnailHeader) {
		addHeaderView(thumbnailHeader);

		header = thumbnailHeader;
		// Reads the height from the header's layout params, so the header must already carry
		// params when it is added.
		headerHeight = header.getLayoutParams().height;
	}

	/**
	 * True only for a downward drag longer than touchSlop while the list is empty or its first row
	 * sits fully at the top; e.g. with a slop of 8, a move from 100 to 109 qualifies but 100 to
	 * 108 does not.
	 */
	boolean canPullDown(final float curY) {
		if (Math.abs(curY - downY) > touchSlop && (curY > downY)) {
			View view0 = getChildAt(0);
			if (view0 == null
					|| (view0.getTop() == getPaddingTop() && getFirstVisiblePosition() == 0)) {
				pulling = true;
				return true;
			}
		}
		return false;
	}

	public MultiTypeAdapter getMultipleAdapter() {
		return multipleAdapter;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.i("TAG",
					"[ThumbnailListView][onInterceptTouchEvent][MotionEvent.ACTION_DOWN]");
			recordTouchY(ev.getRawY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Log.i("TAG",
					"[ThumbnailListView][onInterceptTouchEvent][MotionEvent.ACTION_CANCEL][MotionEvent.ACTION_UP]");
			resetTouch();
			break;
		case MotionEvent.ACTION_MOVE:
			Log.i("TAG",
					"[ThumbnailListView][onInterceptTouchEvent][MotionEvent.ACTION_MOVE]");
			// Returning true takes the gesture away from the child rows, so the following moves
			// reach onTouchEvent.
			if (canPullDown(ev.getRawY())) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int offY;
		float curY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.i("TAG",
					"[ThumbnailListView][onTouchEvent][MotionEvent.ACTION_DOWN]");
			recordTouchY(ev.getRawY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Log.i("TAG",
					"[ThumbnailListView][onTouchEvent][MotionEvent.ACTION_CANCEL][MotionEvent.ACTION_UP]");
			// Requires setThumbnailImageWall to have been called; any leftover wall offset is
			// scrolled back to 0 over 300 ms.
			int startY = imageWall.getScrollY();
			if (startY != 0) {
				imageWall.getScroller().startScroll(imageWall.getScrollX(),
						imageWall.getScrollY(), 0, 0 - imageWall.getScrollY(),
						300);
				imageWall.invalidate();
			}
			resetTouch();
			break;
		case MotionEvent.ACTION_MOVE:
			float preY = lastY;
			lastY = ev.getRawY();
			Log.i("TAG",
					"[ThumbnailListView][onTouchEvent][MotionEvent.ACTION_MOVE]");
			View view0 = getChildAt(0);
			// Once the list has scrolled away from its top, moves are left to normal list
			// scrolling.
			if (view0 != null
					&& (view0.getTop() != getPaddingTop() || getFirstVisiblePosition() != 0)) {
				break;
			}

			// Damped drag: the image wall only follows downward pulls.
			curY = ev.getRawY();
			// Dividing by 3.5 and truncating damps the drag: a move from 100 to 110 gives
			// (100-110)/3.5 = -2.86, so deltaY = -2, and lastY becomes 100 + 7 = 107, which
			// carries the unused 3 pixels forward.
			int deltaY = (int) ((preY - curY) / 3.5f);
			offY = imageWall.getScrollY() + deltaY;
			// Keep the part of the movement not yet applied for the next move event
			lastY = preY - deltaY * 3.5f;

			imageWall.getScroller().forceFinished(true);
			// The wall never scrolls to a positive offset, and the background is pushed by the
			// amount the wall is pulled; e.g. offY -2 gives an image offset of 2.
			imageWall.scrollTo(0, offY > 0 ? 0 : offY);

			bkg.offsetImage(offY <= 0 ? -offY : 0);

			// Consuming the event while pulled keeps ListView from also scrolling its rows.
			if (offY < 0) {
				return true;
			}
			Log.i("TAG",
					"[ThumbnailListView][onTouchEvent][MotionEvent.ACTION_MOVE][moving]");

			break;
		}
		return super.onTouchEvent(ev);
	}

	public void setMultipleAdapter(MultiTypeAdapter multipleAdapter) {
		this.multipleAdapter = multipleAdapter;
	}

	/**
	 * setMultipleAdapter must be called first, since this dereferences multipleAdapter; the
	 * delegates for adapterType are installed before the adapter is attached.
	 */
	public void setMultipleAdapterType(int adapterType) {
		this.adapterType = adapterType;
		multipleAdapter.setData(ListItemDelegateFactory
				.createAdapter(adapterType));
		this.setAdapter(multipleAdapter);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		scrollListener = l;

		super.setOnScrollListener(new ThumbnailScrollListener(this));
	}

	public void setThumbnailBkg(ThumbnailBkg thumbnailBkg) {
		this.bkg = thumbnailBkg;
	}

	public void setThumbnailImageWall(ThumbnailImageWall thumbnailImageWall) {
		this.imageWall = thumbnailImageWall;
	}
}
