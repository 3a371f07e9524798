/*
 * Supplies the rows of a single-choice list of image folders, each row bound to an ImageItem in
 * data. Each row shows the title, the path, an optional note and a radio button that mirrors the
 * item's selected flag. A click on a row goes through FileChooserItemClickListener, which edits
 * data and asks this adapter to redraw.
 */
package com.evrovan.wallpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrovan.wallpaper.imagemanager.ImageItem;
import com.evrovan.wallpaper.util.WallpaperPrefs;

import java.util.List;

class FileChooserAdapter extends BaseAdapter {

	final WpSettingActivity activity; 
	/**
	 * Holds ImageItem entries. The click listener reads and changes it directly.
	 */
	List data;

	public FileChooserAdapter(WpSettingActivity wpSettingActivity, List list) {  
		super();
		activity = wpSettingActivity;
		data = list;
	}

	private void bindItemClickListener(FileChooserViewHolder filechooserviewholder, View view, int i) {
		view.setOnClickListener(new FileChooserItemClickListener(this, i));
	}

	public List getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns null, so callers read items from data or getData instead.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0L;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		FileChooserViewHolder filechooserviewholder = new FileChooserViewHolder(this);
		if (view == null) {
			LayoutInflater layoutinflater = activity.getLayoutInflater();
			filechooserviewholder = new FileChooserViewHolder(this);
			view = layoutinflater.inflate(R.layout.item_file_chooser_dialog, null);
			filechooserviewholder.nameView = (TextView) view.findViewById(R.id.tv_file_name);
			filechooserviewholder.pathView = (TextView) view.findViewById(R.id.tv_file_path);
			filechooserviewholder.noteView = (TextView)  view.findViewById(R.id.tv_note);
			filechooserviewholder.radioButton = (RadioButton) view
					.findViewById(R.id.radio_btn);
			view.setTag(filechooserviewholder);
		} else {
			filechooserviewholder = (FileChooserViewHolder) view.getTag();
		}
		// Set again on every bind, because a recycled row may still carry a listener for an
		// earlier position.
		bindItemClickListener(filechooserviewholder, view, i);
		String s = "";
		// Only the item whose path equals the stored image path gets the current-path suffix after
		// its title; other titles get an empty suffix.
		if (((ImageItem) data.get(i)).path.equals(WallpaperPrefs.getInstance().getImagePath()))
			s = activity.getString(R.string.setting_iamge_path_current);
		if (((ImageItem) data.get(i)).selected)
			filechooserviewholder.radioButton.setChecked(true);
		else
			filechooserviewholder.radioButton.setChecked(false);
		String name = ((ImageItem) data.get(i)).title;
		String path = ((ImageItem) data.get(i)).path;
		filechooserviewholder.nameView.setText((new StringBuilder(String
				.valueOf(name))).append(s).toString());
		// The path is shown with a leading "..." added in front of the full path.
		filechooserviewholder.pathView.setText((new StringBuilder("..."))
				.append(path).toString());
		// A noteType of 1 shows the note. Any other value hides it with GONE.
		if (((ImageItem) data.get(i)).storageType == 1) {
			filechooserviewholder.noteView.setVisibility(View.VISIBLE);
			filechooserviewholder.noteView
					.setText(activity.getString(R.string.setting_iamge_path_note));
		} else {
			filechooserviewholder.noteView.setVisibility(View.GONE);
		}
		return view;
	}

}
