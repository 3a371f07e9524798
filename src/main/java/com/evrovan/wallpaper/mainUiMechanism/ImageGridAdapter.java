/*
 * Backs a two-column grid of wallpaper thumbnails, with one list row per pair of images from the
 * repository's selected list. getView reuses or inflates a row and squares its two
 * ThumbnailImageViews. It then stamps each view with its list index and image name and starts the
 * load through the shared ImageLoader. The row views and the index stored on each thumbnail are
 * read back by ThumbnailClickListener, which also shares lastClickTime, operationGuard and
 * searchMode with this adapter.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.image.loader.DisplayOptions;
import com.evrovan.wallpaper.image.loader.ImageLoader;
import com.evrovan.wallpaper.model.ImageDetail;
import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.util.AppUtil;

import java.util.ArrayList;

/**
 * Fields without private are read directly by ThumbnailClickListener.
 */
public class ImageGridAdapter extends BaseAdapter {
	Activity activity;
	private    int itemWidth;
	ClickGuard   operationGuard;
	boolean searchMode;
	private WallpaperRepository dataManager = WallpaperRepository.getInstance();
	/**
	 * Time of the last accepted thumbnail click, written and compared by ThumbnailClickListener
	 * for its one-second debounce.
	 */
	long lastClickTime;
	private int count;
	 private DisplayOptions blankOptions;
	DisplayOptions fullOptions;
	private String imagePathPrefix;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public int getCount() {
		// Two images per row, rounded up: 5 images give (5+1)/2 = 3 rows, and the third row's
		// right cell stays blank.
		return (dataManager.getSelectedIds().size() + 1) / 2;  
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThumbnailViewHolder holder;
		// A recycled row already carries its holder, listeners and square sizing in its tag, so
		// only the per-position binding below runs again.
		if (convertView != null) {
			holder = (ThumbnailViewHolder) convertView.getTag();
		} else {
			// One specific device model and OS release gets its own layout, and later an extra
			// background view is sized for it.
			if (Build.MODEL.equals("GT-I9300") && Build.VERSION.RELEASE.equals("4.0.4")) {
				convertView = activity.getLayoutInflater().inflate(R.layout.item_listview_image_for_s3_4_0_4, parent, false);
			} else {
				convertView = activity.getLayoutInflater().inflate(R.layout.item_listview_image, parent, false);
			}
			holder = new ThumbnailViewHolder(this);
			convertView.setTag(holder);
			holder.leftImage = (ThumbnailImageView) convertView.findViewById(R.id.iv_image0);
			holder.rightImage = (ThumbnailImageView) convertView.findViewById(R.id.iv_image1);
			// A single listener serves both cells; it reads the tapped view's own index.
			ThumbnailClickListener listener = new ThumbnailClickListener(this);
			holder.leftImage.setOnClickListener(listener);
			holder.rightImage.setOnClickListener(listener);
			//adjust the height of item so that each thumbnail is square
			convertView.measure(View.MeasureSpec.makeMeasureSpec(itemWidth,
					View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, 0));
			int w = holder.leftImage.getMeasuredWidth();
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.leftImage.getLayoutParams();
			// Both images take that width as their height, which makes each cell square.
			params.height = w;
			holder.leftImage.setLayoutParams(params);
			params = (RelativeLayout.LayoutParams) holder.rightImage.getLayoutParams();
			params.height = w;
			holder.rightImage.setLayoutParams(params);
			if (Build.MODEL.equals("GT-I9300") && Build.VERSION.RELEASE.equals("4.0.4")) {
				ImageView ivBkg = (ImageView) convertView.findViewById(R.id.iv_bkg);
				RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) ivBkg.getLayoutParams(); 
				params2.height = w + 1;
				params2.width = 720;
				ivBkg.setLayoutParams(params2);
			}
		}
		// Both branches set the top padding because a recycled row may still carry the other
		// value: 45dp on the first row in search mode, otherwise 1 pixel.
		if (position == 0 && searchMode) {
			int top = AppUtil.dpToPx(activity, 45);
			convertView.setPadding(convertView.getPaddingLeft(), top,
					convertView.getPaddingRight(), convertView.getPaddingBottom());
		} else {
			convertView.setPadding(convertView.getPaddingLeft(), 1,
					convertView.getPaddingRight(), convertView.getPaddingBottom());
		}

		ArrayList<ImageDetail> list = dataManager.getSelectedIds();
		int imgCount = list.size();
		for (int i = 0; i < 2; i++) {
			// Row 2 maps to list indices 4 and 5.
			int index = position * 2 + i;
			ThumbnailImageView 	iv = null;
			switch (i) {
			case 0:
				iv = holder.leftImage;
				break;
			case 1:
				iv = holder.rightImage;
				break;
			default:
				iv = null;
				break;
			}
			// Cells past the end get index -1, which the click listener ignores, plus an empty
			// name and the blank display options.
			if (index >= imgCount) {
				iv.setIndex(-1);
				iv.setImgName("");
				imageLoader.displayImage("",iv,blankOptions);  
				iv.setBackgroundColor(Color.WHITE);
			} else {
				ImageDetail item = list.get(index);
				String name = item.url;
				// The load path is imagePathPrefix followed by the item's url.
				name = imagePathPrefix + name;
				iv.setIndex(index);
				iv.setImgName(name);
				imageLoader.displayImage(name,iv,fullOptions);  
				iv.setBackgroundColor(Color.rgb(226,226,226));
			}
		}
		return convertView;
	}
}
