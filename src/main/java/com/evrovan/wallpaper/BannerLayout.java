/*
 * A RelativeLayout that owns a Scroller and carries a flag that callers set and read. The scroll
 * only moves inside computeScroll, so a caller starts a scroll on the object returned by
 * getScroller, and the view then follows it frame by frame.
 */
package com.evrovan.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class BannerLayout extends RelativeLayout {
	private Scroller scroller ;
	private boolean loadSuccess = false ;
	public boolean isLoadSuccess() {
		return loadSuccess;
	}

	public BannerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
	}

	public BannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	public BannerLayout(Context context) {
		super(context);
		scroller = new Scroller(context);
	}

	@Override
	public void computeScroll() {
		// While the scroller is still running, jump to its current offset and invalidate so that
		// another draw calls this method again. Once the scroll has finished, fall back to the
		// default behaviour.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		} else {
			super.computeScroll();
		}
	}

	public Scroller getScroller() {
		return scroller;
	}

	public void setLoadSuccess(boolean loadSuccess) {
		this.loadSuccess = loadSuccess;
	}
}
