/*
 * Adds no behavior of its own and only forwards the two inflation constructors to FrameLayout.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MainFrameLayout extends FrameLayout{

	public MainFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MainFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
