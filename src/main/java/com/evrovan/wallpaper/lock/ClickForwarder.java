/*
 * Reads the layout's listener at each click, so a listener set later is used; with none set, the
 * click is ignored.
 */
package com.evrovan.wallpaper.lock;

import android.view.View;

/**
 * ItemSettingRelativeLayout的RootLayout被点击时，转发给ItemActionListener
 */
class ClickForwarder implements View.OnClickListener {
	final ItemSettingRelativeLayout layout;

	ClickForwarder(ItemSettingRelativeLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View view) {
		if (layout.itemListener != null) {
			layout.itemListener.onItemClick(view);
		}
	}
}
