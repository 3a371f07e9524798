/*
 * Caches one feedback row's text and icon views in the row's tag, so getView fills recycled rows
 * without looking them up again.
 */
package com.evrovan.wallpaper;

import android.widget.ImageView;
import android.widget.TextView;

class RebackViewHolder {
	

		public TextView contentView;
		public TextView replyView;
		public ImageView userIcon;
		public ImageView sogouIcon;
		final RebackListAdapter adapter;

	    RebackViewHolder(RebackListAdapter adapter) { 
	        super();
	        this.adapter = adapter;
	    }
}
