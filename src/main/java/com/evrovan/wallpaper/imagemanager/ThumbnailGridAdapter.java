/*
 * Binds a flat list of wallpaper items to a list whose rows each hold two square thumbnails, so
 * row r shows items 2r and 2r+1. getView reuses rows through an ItemViewHolder tag. It attaches
 * listeners that route taps, long presses and retry taps back through this adapter to the
 * ImageActionListener. updateItemViews fills each slot from the item's download state and the
 * selection kept by ImageManageActivity. ThumbnailLoadListener records each view's last loaded
 * URI, and updateItemViews checks it to avoid reloading the same image.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.image.loader.DisplayOptions;
import com.evrovan.wallpaper.image.loader.DisplayOptionsBuilder;
import com.evrovan.wallpaper.image.loader.ImageLoader;
import com.evrovan.wallpaper.image.loader.ImageLoadListener;
import com.evrovan.wallpaper.image.loader.ImageScaleType;
import com.evrovan.wallpaper.mainUiMechanism.ThumbnailImageView;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailGridAdapter extends BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	private DisplayOptions thumbnailOptions;
	private DisplayOptions emptyOptions;
	private int screenWidth;
	private LayoutInflater inflater;
	/**
	 * Flat list read as WallpaperInfo by index; listeners index into it with the index stored on
	 * each thumbnail view.
	 */
	List items = new ArrayList();
	/**
	 * Clicks and long presses are forwarded only when this is set.
	 */
	ImageActionListener itemListener;
	
	private ImageLoadListener imageLoadListener = new ThumbnailLoadListener(
			this);

	/**
	 * The context must not be null: it supplies the screen width used to size rows and the layout
	 * inflater.
	 */
	public ThumbnailGridAdapter(Context context) {
		this.context = context;
		if (this.context == null) {
			throw new IllegalArgumentException("Context is null");
		}
		// Thumbnail options: the default drawable while loading or for an empty URI, memory
		// caching, RGB_565 bitmaps at 2 bytes per pixel, and exact scaling.
		thumbnailOptions = new DisplayOptionsBuilder()
				.showImageOnLoading(R.drawable.thumbnail_default).showImageForEmptyUri(R.drawable.thumbnail_default)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		
		// Options for blank slots and failed downloads, with resource id 0 for the loading,
		// empty-URI and failure images.
		emptyOptions = new DisplayOptionsBuilder()
		.showImageOnLoading(0)
		.showImageForEmptyUri(0)
		.showImageOnFail(0)
		.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Two items per row, rounded up: 5 items give 5 / 2 = 2 rows, plus 1 for the odd item, so 3
	 * rows. A null or empty list gives 0.
	 */
	@Override
	public int getCount() {
		int result = 0;
		if(this.items == null || this.items.size() == 0) return 0;
		result = this.items.size() / 2;
		if(this.items.size() % 2 == 1){
			result++;
		}
		return result;
	}

	/**
	 * A row holds two items, so no single item maps to a position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private View createItemView(ViewGroup parent) {
		// GT-I9300 on Android 4.0.4 uses a dedicated layout
		if (Build.MODEL.equals("GT-I9300") && Build.VERSION.RELEASE.equals("4.0.4")) {
			return inflater.inflate(
					R.layout.item_listview_manage_for_s3_4_0_4, parent,
					false);
		} else {
			return inflater.inflate(R.layout.item_listview_manage, parent,
					false);
		}
	}

	/**
	 * Measures the row at exactly the screen width with unconstrained height, then uses the left
	 * thumbnail's measured width as the side of both square thumbnails. It must run after the
	 * holder's views are assigned.
	 */
	private void sizeItemView(View result, ItemViewHolder holder) {
		result.measure(View.MeasureSpec.makeMeasureSpec(screenWidth,
				View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int height = holder.leftImage.getMeasuredWidth();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.leftImage.getLayoutParams();
		lp.width = height;
		lp.height = height;
		holder.leftImage.setLayoutParams(lp);
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) holder.rightImage.getLayoutParams();
		lp2.width = height;
		lp2.height = height;
		holder.rightImage.setLayoutParams(lp2);
		
		// the dedicated GT-I9300 layout needs its background sized to the thumbnails
		if ((Build.MODEL.equals("GT-I9300") && Build.VERSION.RELEASE.equals("4.0.4"))) {
			ImageView iv_bkg = (ImageView) result.findViewById(R.id.iv_bkg);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_bkg.getLayoutParams();
			params.height = height + 1;
			params.width = 720;
			iv_bkg.setLayoutParams(params);
		}
		// Top padding 0 and bottom padding 1 leave a one-pixel strip under each row.
		result.setPadding(result.getPaddingLeft(), 0, result.getPaddingRight(), 1);
	}

	/**
	 * Listeners are created on every bind but read the item index from the view at click time, so
	 * a recycled row reports its current items.
	 */
	private void setClickListeners(ItemViewHolder holder, int position) {
		holder.leftImage.setOnClickListener(new LeftClickListener(this, holder));
		holder.rightImage.setOnClickListener(new RightClickListener(this, holder));
		holder.leftImage.setOnLongClickListener(new LeftLongClickListener(this, holder));
		holder.rightImage.setOnLongClickListener(new RightLongClickListener(this, holder));
		holder.leftRefresh.setOnClickListener(new LeftRefreshClickListener(this, holder));
		holder.rightRefresh.setOnClickListener(new RightRefreshClickListener(this, holder));
	}

	/**
	 * The position argument is not used; the index comes from the tapped view, and -1 marks an
	 * empty slot, which is ignored.
	 */
	final void onThumbnailClick(ItemViewHolder holder, View view, int position) {
		ThumbnailImageView imageView = (ThumbnailImageView) view;
		int index = imageView.getIndex();
		if (index != -1 && itemListener != null) {
			itemListener.onItemClick(index);
		}
	}

	/**
	 * Slot i of a row shows item position * 2 + i, so row 2 shows items 4 and 5. With 5 items,
	 * slot 5 is past the end and is blanked.
	 */
	private void updateItemViews(ItemViewHolder holder, int position) {
		ThumbnailImageView imageView = null;
		ImageView refreshIv = null;
		ImageView checkIv = null;
		ImageView coverIv = null;
		int total = this.items.size();
		for(int i = 0;i < 2;i++){
			int index = position * 2 + i;
			switch(i){
			case 0:
				imageView = holder.leftImage;
				refreshIv = holder.leftRefresh;
				checkIv = holder.leftCheck;
				coverIv = holder.leftCover;
				break;
			case 1:
				imageView = holder.rightImage;
				refreshIv = holder.rightRefresh;
				checkIv = holder.rightCheck;
				coverIv = holder.rightCover;
				break;
			}
			if(index < total ){
				// Selected items show both the check mark and the cover overlay.
				if(ImageManageActivity.selectionManager.isSelected((WallpaperInfo) this.items.get(index))){
					checkIv.setVisibility(View.VISIBLE);
					coverIv.setVisibility(View.VISIBLE);
				}else{
					checkIv.setVisibility(View.GONE);
					coverIv.setVisibility(View.GONE);
				}
			}
			// Empty slot: index -1 makes taps ignored, and loading an empty URI clears any image
			// left from a recycled row.
			if(index >= total ){
				String imgName = "";
				imageView.setIndex(-1);
				imageView.setImgName("");
				imageLoader.displayImage(imgName, imageView, emptyOptions, imageLoadListener);
				imageView.setBackgroundColor(Color.WHITE);
				checkIv.setVisibility(View.GONE);
				coverIv.setVisibility(View.GONE);
			}else{
				// A failed download gets the refresh icon and a blank gray tile. The index is
				// still set so the refresh listener can find the item.
				if (((WallpaperInfo) this.items.get(index)).getDownloadState() == DownloadState.DOWNLOAD_FAILED) {
					refreshIv.setVisibility(View.VISIBLE);
					imageView.setIndex(index);
					imageView.setImgName(((WallpaperInfo) this.items.get(index)).getPath());
					imageView.setImageId(((WallpaperInfo) this.items.get(index)).getImageId());
					imageLoader.displayImage("", imageView, emptyOptions, imageLoadListener);
					imageView.setBackgroundColor(Color.rgb(226, 226, 226));
				} else {
					refreshIv.setVisibility(View.GONE);
					String path = "file://" + ((WallpaperInfo) this.items.get(index)).getPath();
					// Skips the reload when this view already shows this path, as recorded by
					// ThumbnailLoadListener; a failed or cancelled load cleared that record, so
					// the path loads again.
					if (!path.equals(imageView.getImageUrlWhenSuccess())) {
						imageView.setIndex(index);
						imageView.setImgName(path);
						imageView.setImageId(((WallpaperInfo) this.items.get(index)).getImageId());
						imageLoader.displayImage(path, imageView, thumbnailOptions, imageLoadListener);
						imageView.setBackgroundColor(Color.rgb(226, 226, 226));
					}
				}
			}
		}
	}

	/**
	 * A recycled row keeps its holder in the view tag, so only a newly inflated row looks up its
	 * views and is sized.
	 */
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		View result = view;
		ItemViewHolder holder = null;
		if (result != null) {
			holder = (ItemViewHolder) result.getTag();
		} else {
			result = createItemView(viewGroup);
			holder = new ItemViewHolder(this);
			result.setTag(holder);
			holder.leftImage = (ThumbnailImageView) result.findViewById(R.id.iv_image0);
			holder.rightImage = (ThumbnailImageView) result.findViewById(R.id.iv_image1);
			holder.leftRefresh = (ImageView) result.findViewById(R.id.refresh_btn);
			holder.rightRefresh = (ImageView) result.findViewById(R.id.refresh_btn1);
			holder.leftCheck = (ImageView) result.findViewById(R.id.checkboxl);
			holder.rightCheck = (ImageView) result.findViewById(R.id.checkboxr);
			holder.leftImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.rightImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.leftCover = (ImageView) result.findViewById(R.id.cover_l);
			holder.rightCover = (ImageView) result.findViewById(R.id.cover_r);
			sizeItemView(result, holder);
		}
		setClickListeners(holder,position);
		updateItemViews(holder, position);
		return result;
	}

	/**
	 * A long press reports the item to the listener. It always returns true, so the press is
	 * consumed.
	 */
	final boolean onThumbnailLongClick(ItemViewHolder holder, View view,
			int position) {
		// Same index rule as onThumbnailClick; the press is consumed even for an empty slot.
		ThumbnailImageView imageView = (ThumbnailImageView) view;
		int index = imageView.getIndex();
		if (index != -1 && itemListener != null) {
			itemListener.onItemLongClick(index);
		}
		return true;
	}

	public List getItems() {
		return this.items;
	}

	public void setItemListener(ImageActionListener listener) {
		this.itemListener = listener;
	}

	/**
	 * Stores the given list itself; callers follow with notifyDataSetChanged, as ListDataHandler
	 * does.
	 */
	public void setItems(List items) {
		this.items = items;
	}
}
