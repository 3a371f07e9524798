package com.evrovan.wallpaper.imagemanager;

import android.view.View;

import com.evrovan.wallpaper.WallpaperApplication;

class DeleteClickListener implements View.OnClickListener {
	final DevicesListAdapter adapter;
	private final int position;

	DeleteClickListener(DevicesListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * Dismisses the row, then hands a DELETE task with the clicked position to the store. Its
	 * result goes to adapter.bindHandler.
	 */
	@Override
	public void onClick(View v) {
		adapter.listView.dismiss(position);
		BindTask task = new BindTask(adapter.context, (BindInfo) adapter.items.get(position), BindAction.DELETE,
				position);
		task.setHandler(adapter.bindHandler);
		WallpaperApplication.getStore().execute(task);
	}
}
