/*
 * Caches the views of one device row, found through the view's tag, so DevicesListAdapter.getView
 * can rebind a recycled row without repeated findViewById lookups.
 */
package com.evrovan.wallpaper.imagemanager;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemViewHolder2 {
	ImageView bindedIcon;
	ProgressBar bindingProgress;
	TextView pcNameText;
	TextView bindStateText;
	RelativeLayout backLayer;
	RelativeLayout frontLayer;
	Button deleteButton;
	final DevicesListAdapter adapter;

	ItemViewHolder2(DevicesListAdapter adapter) {
		this.adapter = adapter;
	}
}
