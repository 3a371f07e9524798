/*
 * Bare ViewGroup built from XML attributes; its onLayout is empty, so it assigns no positions to
 * any children it holds.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class TouchAnimViewGroup extends ViewGroup {
	public TouchAnimViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TouchAnimViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
}
