package com.evrovan.wallpaper.wp_source;

import android.view.View;

/**
 * A tap on a chosen label takes it out of the group and reports its classId (the view's tag).
 */
class LabelViewClickListener implements View.OnClickListener {
	final WpSourceLabelViewGroup group;

	LabelViewClickListener(WpSourceLabelViewGroup group) {
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		group.removeView(v);
		if (group.labelClickListener != null) {
			group.labelClickListener.onLabelClick((String) v.getTag());
		}
	}
}
