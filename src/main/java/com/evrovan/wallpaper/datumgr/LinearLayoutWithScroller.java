/*
 * A LinearLayout that owns a Scroller and moves its own content with it. Callers start a scroll
 * through getScroller(), and each draw pass's computeScroll applies the current offset until the
 * Scroller reports it has finished.
 */
package com.evrovan.wallpaper.datumgr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class LinearLayoutWithScroller extends LinearLayout {

	private Scroller scroller;

	public LinearLayoutWithScroller(Context pContext) {
		super(pContext);
		initScroller();
	}

	public LinearLayoutWithScroller(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		initScroller();
	}

	@SuppressLint("NewApi")
	public LinearLayoutWithScroller(Context pContext, AttributeSet pAttrs,
			int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
		initScroller();
	}

	public void initScroller() {
		scroller = new Scroller(getContext());
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// invalidate schedules another draw, which calls computeScroll again, so the scroll
			// advances frame by frame.
			invalidate();
		} else {
			super.computeScroll();
		}
	}

	public Scroller getScroller() {
		return scroller;
	}

}
