/*
 * The listener is read from the layout at every change, so one set after construction still gets
 * events; while it is null the change is dropped.
 */
package com.evrovan.wallpaper.lock;

import android.widget.CompoundButton;

/**
 * ItemSettingRelativeLayout中SwitchButton状态改变时，转发给ItemActionListener
 */
class CheckChangeForwarder implements CompoundButton.OnCheckedChangeListener {
	final ItemSettingRelativeLayout layout;

	CheckChangeForwarder(ItemSettingRelativeLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (layout.itemListener != null) {
			layout.itemListener.onItemCheckedChanged(button, isChecked);
		}
	}
}
