/*
 * Feeds a GridView with skin picture files, showing each file's name and its picture, loaded by
 * ImageLoader from a file-scheme path. Tapping a cell maps it back to its position through the
 * grid, saves that file's absolute path as the skin in LockConfig, and ends the activity with
 * RESULT_OK. The data list is read by both getView and onClick, so setData must be followed by the
 * grid's own notify call before the new items show.
 */
package com.evrovan.wallpaper.lock;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.SkinListItemView;
import com.evrovan.wallpaper.image.loader.DisplayOptions;
import com.evrovan.wallpaper.image.loader.DisplayOptionsBuilder;
import com.evrovan.wallpaper.image.loader.ImageLoader;
import com.evrovan.wallpaper.image.loader.Scheme;
import com.evrovan.wallpaper.lock.config.LockConfig;

import java.io.File;
import java.util.List;

/**
 * Grid of skin pictures (Files). A tap makes the picture the pattern screen's skin and returns
 * RESULT_OK from the list.
 */
public class SkinListAdapter extends BaseAdapter implements View.OnClickListener {
	private final Activity activity;
	private final GridView gridView;
	/**
	 * A failed load shows the default thumbnail, and decoded pictures stay in the memory cache.
	 */
	private final DisplayOptions options = new DisplayOptionsBuilder().showImageOnFail(R.drawable.thumbnail_default)
			.cacheInMemory(true).build();
	private List data;

	public SkinListAdapter(Activity activity, GridView gridView, List data) {
		this.activity = activity;
		this.gridView = gridView;
		this.data = data;
	}

	public void setData(List data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as an empty grid, so getItem and getView are never reached for it.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused, and a new SkinListItemView is built only when none is passed
		// in.
		View view = convertView != null ? convertView : new SkinListItemView(activity, null);
		// Every element must be a File, or the cast fails here and again in onClick.
		File skin = (File) data.get(position);
		TextView name = (TextView) view.findViewById(R.id.tv_skin_name);
		name.setText(skin.getName());
		ImageLoader.getInstance().displayImage(Scheme.FILE.wrap(skin.getAbsolutePath()),
				(ImageView) view.findViewById(R.id.iv_skin), options);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The position is looked up from the tapped view at click time, so a recycled cell needs
		// no stored index.
		File skin = (File) data.get(gridView.getPositionForView(v));
		LockConfig.saveSkin(skin.getAbsolutePath());
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
