/*
 * Receives the loaded image list as message.obj and stores it on the activity. It then switches
 * visibility between the add button and the list, and refreshes the activity's other views.
 */
package com.evrovan.wallpaper.imagemanager;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class ListDataHandler extends Handler {

	final ImageManageListActivity activity;

	ListDataHandler(ImageManageListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		List items = (List) message.obj;
		activity.imageList = items;
		// An empty list hides the list, empty layout, edit button and progress bar and leaves only
		// the add button. Otherwise the list is shown and the adapter is rebound to the new list.
		if (activity.imageList.size() == 0) {
			activity.emptyLayout.setVisibility(View.GONE);
			activity.listView.setVisibility(View.GONE);
			activity.editButton.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.GONE);
			activity.addButton.setVisibility(View.VISIBLE);
		} else {
			activity.progressBar.setVisibility(View.GONE);
			activity.addButton.setVisibility(View.GONE);
			activity.emptyLayout.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
			activity.adapter.setItems(activity.imageList);
			activity.adapter.notifyDataSetChanged();
		}
		activity.refreshViews();
	}
}
