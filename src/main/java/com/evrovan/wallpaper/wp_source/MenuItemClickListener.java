/*
 * Handles taps on menu items. An unselected item is offered to the add callback, and only if the
 * callback accepts it is the item greyed out and marked selected.
 */
package com.evrovan.wallpaper.wp_source;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

class MenuItemClickListener implements View.OnClickListener {
	final WpSourceMenuViewGroup menuGroup;

	MenuItemClickListener(WpSourceMenuViewGroup menuGroup) {
		this.menuGroup = menuGroup;
	}

	@Override
	public void onClick(View v) {
		MenuItemTag tag = (MenuItemTag) v.getTag();
		// Taps on an already selected item do nothing.
		if (!tag.selected) {
			if (menuGroup.labelAddCallback.onLabelAdd(tag.key, tag.name)) {
				TextView child = (TextView) v;
				child.setBackgroundColor(Color.TRANSPARENT);
				child.setTextColor(Color.LTGRAY);
				tag.selected = true;
			}
		}
	}

}
