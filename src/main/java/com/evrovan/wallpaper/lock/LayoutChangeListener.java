/*
 * The listener stays registered and runs on every global layout, but firstLayout limits the work
 * to the first call. It writes straight into the LayoutParams objects it was given. For example,
 * with rightLayout 120 px wide and rightMarginPx 32, the description's right margin becomes 152
 * and the icon's becomes 40 + 32 = 72.
 */
package com.evrovan.wallpaper.lock;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * 在ItemSettingRelativeLayout(Context,AttributeSet)中注册，
 * 首次布局时根据RightLayout的尺寸调整描述文字和状态图标的右边距以及TopLayout的最小高度
 */
class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ItemSettingRelativeLayout layout;
	private final RelativeLayout.LayoutParams params;
	private final RelativeLayout.LayoutParams iconParams;
	boolean firstLayout;

	LayoutChangeListener(ItemSettingRelativeLayout layout, RelativeLayout.LayoutParams params, RelativeLayout.LayoutParams iconParams) {
		this.layout = layout;
		this.params = params;
		this.iconParams = iconParams;
		this.firstLayout = true;
	}

	@Override
	public void onGlobalLayout() {
		if (firstLayout) {
			firstLayout = false;
			params.rightMargin = (layout.rightLayout.getMeasuredWidth() + layout.rightMarginPx);
			layout.topLayout.setMinimumHeight(layout.rightLayout.getMeasuredHeight());
			iconParams.rightMargin = (layout.rightLayout.getMeasuredWidth() / 3 + layout.rightMarginPx);
		}
	}
}
