/*
 * Backs the image manage list with WallpaperItem rows. Each row shows the item path and sort
 * order, plus a thumbnail loaded by ImageLoader from the item's local file. getView shows the
 * arrow only when ImageManageListActivity.editMode is 0, and shows the checked overlay when that
 * activity's selection holds the row's item. Taps and long presses reach actionListener, with the
 * row position, through ItemClickListener and ItemLongClickListener. setItems replaces the list as
 * a whole.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.image.loader.DisplayOptions;
import com.evrovan.wallpaper.image.loader.DisplayOptionsBuilder;
import com.evrovan.wallpaper.image.loader.ImageLoader;
import com.evrovan.wallpaper.image.loader.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Caches thumbnails in memory, shows the default cover while loading, for an empty URI or on
     * failure, and scales EXACTLY.
     */
    private DisplayOptions displayOptions;
	private LayoutInflater inflater;
	/**
	 * Elements are cast to WallpaperItem in getView and bindView, so any other type fails with
	 * ClassCastException.
	 */
	private List items = new ArrayList();

	ItemActionListener actionListener;

	private Animation showAnimation;
	private Animation hideAnimation;

	public ImageListAdapter(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("Context is null.");
		}
		this.context = context;

		 displayOptions = new  DisplayOptionsBuilder()
        .cacheInMemory(true)
        .showImageOnLoading(R.drawable.list_cover_default)
        .showImageForEmptyUri(R.drawable.list_cover_default)
        .showImageOnFail(R.drawable.list_cover_default)
        .imageScaleType(ImageScaleType.EXACTLY)
        .build();
		 
		showAnimation = AnimationUtils.loadAnimation(context,
				R.anim.image_mg_item_cover_show);
		hideAnimation = AnimationUtils.loadAnimation(context,
				R.anim.image_mg_item_cover_hide);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * New listeners are made on every bind, so a recycled row reports the position it now shows
	 * rather than the one it was first inflated for.
	 */
	private void bindListeners(View convertView, int position) {
		convertView.setOnLongClickListener(new ItemLongClickListener(this,
				position));
		convertView.setOnClickListener(new ItemClickListener(this, position));
	}

	private void bindView(ThumbnailViewHolder holder, int position) {
		WallpaperItem item = (WallpaperItem) items.get(position);
		holder.nameText.setText(item.getPath());
		holder.countText.setText(String.valueOf(item.getSortOrder()));

        ImageLoader.getInstance().displayImage("file://" + item.getUrl(), holder.coverImage,
		 		displayOptions, null);
	}

	/**
	 * Returns the live list, so callers that change it must call notifyDataSetChanged themselves.
	 */
	public List getItems() {
		return items;
	}

	public void setActionListener(ItemActionListener actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * A null argument becomes an empty list, so later calls never meet a null list; the view is
	 * not refreshed here.
	 */
	public void setItems(List items) {
		this.items = items;
		if (this.items == null) {
			this.items = new ArrayList();
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThumbnailViewHolder holder;
		// Inflates and looks up the child views only for a new row; reused rows get their holder
		// back from the view tag.
		if (convertView == null) {
			holder = new ThumbnailViewHolder(this);
			convertView = inflater.inflate(R.layout.item_img_manage_list,
					parent, false);
			holder.coverImage = (ImageView) convertView
					.findViewById(R.id.cover_img_view);
			holder.arrowImage = (ImageView) convertView
					.findViewById(R.id.iv_item_arrow);
			holder.checkedImage = (ImageView) convertView
					.findViewById(R.id.iv_item_checked);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_item_name);
			holder.countText = (TextView) convertView
					.findViewById(R.id.tv_item_count);
			holder.checkedCoverImage = (ImageView) convertView
					.findViewById(R.id.checked_cover);
			convertView.setTag(holder);
		} else {
			holder = (ThumbnailViewHolder) convertView.getTag();
		}

		bindListeners(convertView, position);

		// Both visibilities are set on every call, because recycled rows keep whatever the
		// previous item left.
		if (ImageManageListActivity.editMode == 0) {
			holder.arrowImage.setVisibility(View.VISIBLE);
		} else {
			holder.arrowImage.setVisibility(View.GONE);
		}
		if (ImageManageListActivity.selection
				.containsRecord((WallpaperItem) items.get(position))) {
			holder.checkedImage.setVisibility(View.VISIBLE);
			holder.checkedCoverImage.setVisibility(View.VISIBLE);
		} else {

			holder.checkedImage.setVisibility(View.GONE);
			holder.checkedCoverImage.setVisibility(View.GONE);
		}

		bindView(holder, position);
		return convertView;
	}
}
