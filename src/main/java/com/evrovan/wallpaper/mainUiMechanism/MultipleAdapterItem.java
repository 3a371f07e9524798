/*
 * Feeds a two-column thumbnail list for one wallpaper group: row i shows items 2i and 2i+1 of the
 * group. createView builds a row and makes both images square from a measure pass. bindView
 * attaches the click listener, and updateView loads the row's two thumbnails. getCount and
 * updateView both look the group up in WallpaperRepository by the key given to setGroupKey.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.image.loader.DisplayOptions;
import com.evrovan.wallpaper.image.loader.DisplayOptionsBuilder;
import com.evrovan.wallpaper.image.loader.ImageLoader;
import com.evrovan.wallpaper.model.CategoryInfo;
import com.evrovan.wallpaper.model.ImageDetail;
import com.evrovan.wallpaper.model.WallpaperRepository;

import java.util.ArrayList;

/**
 * Thumbnails in two columns, of one group (category page)
 * 
 */
public class MultipleAdapterItem extends ThumbnailControllerBase implements ListDataSource {
	private String groupKey;
	
	int groupPosition;
	
	long lastClickTime = 0;
	
	/**
	 * Shows thumbnail_default while loading, for an empty URI and on failure, and caches in memory
	 * and on disk as RGB_565.
	 */
	protected DisplayOptions thumbnailOptions = new DisplayOptionsBuilder()
    .showImageOnLoading(R.drawable.thumbnail_default)
    .showImageForEmptyUri(R.drawable.thumbnail_default)
    .showImageOnFail(R.drawable.thumbnail_default)
    .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	
	/**
	 * Resource 0 for all three states, so a cell past the end of the group shows no placeholder
	 * picture.
	 */
	protected DisplayOptions emptyOptions = new DisplayOptionsBuilder().showImageOnLoading(0).showImageForEmptyUri(0).showImageOnFail(0).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	
	@Override
	public int getItemViewType(Object item) {
		return 0;
	}

	@Override
	public View createView(Activity activity, Object item) {
		
		View view = null;
		
		// Only a GT-I9300 on release 4.0.4 gets its own row layout, and its background view is
		// resized further below.
		if (Build.MODEL.equals("GT-I9300") && Build.VERSION.RELEASE.equals("4.0.4")) {
			view = activity.getLayoutInflater().inflate(R.layout.item_listview_image_for_s3_4_0_4, null);
		} else {
			view = activity.getLayoutInflater().inflate(R.layout.item_listview_image, null);
		}
		ThumbnailViewHolder holder = new ThumbnailViewHolder();
		view.setTag(holder);
		
		holder.leftImage = (ThumbnailImageView) (view.findViewById(R.id.iv_image0));
        holder.rightImage = (ThumbnailImageView) (view.findViewById(R.id.iv_image1));
        
        // Measures the row at exactly the screen width with unbounded height, so the left image
        // has a measured width before any layout pass.
        view.measure(MeasureSpec.makeMeasureSpec(activity.getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY),
				     MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)); 
        
        // The measured width becomes the height of both images, so each thumbnail is square.
        int height = holder.leftImage.getMeasuredWidth();
        RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) holder.leftImage.getLayoutParams();
        params0.height = height;
        holder.leftImage.setLayoutParams(params0);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.rightImage.getLayoutParams();
        params1.height = height;
        holder.rightImage.setLayoutParams(params1);
        
        if (Build.MODEL.equals("GT-I9300") && Build.VERSION.RELEASE.equals("4.0.4")) {
        	ImageView bkgImageView = (ImageView) view.findViewById(R.id.iv_bkg);
			android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)bkgImageView.getLayoutParams();
			params.height = height + 1;
			params.width = 720;
			bkgImageView.setLayoutParams(params);
		}
	    
		return view;
	}
	
	@Override
	public Object getItem(int position) {
		// The row position is itself the item, and updateView casts it back to Integer.
		return position;
	}

	@Override
	public void bindView(View view, Object item) {
		ThumbnailViewHolder holder = (ThumbnailViewHolder) view.getTag();
        
        // A new listener is made on each bind and shared by both cells of the row.
        ThumbnailItemClickListener listener = new ThumbnailItemClickListener(this);
        holder.leftImage.setOnClickListener(listener);
        holder.rightImage.setOnClickListener(listener);
	}
	
	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}
	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}
	
    @Override
	public void updateView(View view, Object item) {
    	
		int i = (Integer) item;
		
		CategoryInfo info = WallpaperRepository.getInstance().getGroupInfo(groupKey);
    	ImageLoader loader = ImageLoader.getInstance();
        ArrayList<ImageDetail> images = info.items;
	    int totalCount = images.size();
	    String basePath = info.label;
	    
	    ThumbnailViewHolder holder = (ThumbnailViewHolder) view.getTag();
        for (int j = 0; j < 2; ++j) {
            ThumbnailImageView imageView = null;
            switch (j) {
            case 0:
                imageView = holder.leftImage;
                break;
            case 1:
                imageView = holder.rightImage;
                break;
            }
            // Row 3 gives indexes 6 and 7. With an odd total, the right cell of the last row is
            // past the end and goes to the branch below.
            int itemIndex = i * 2 + j;
            if (itemIndex >= totalCount) {
                // Index -1, an empty name, an empty load and a white background clear the cell, so
                // it keeps no picture or index from an earlier row.
                imageView.setIndex(-1);
                imageView.setImgName("");
                loader.displayImage("", imageView, emptyOptions);
                imageView.setBackgroundColor(Color.WHITE);
                continue;
            }
            
            // download image
            String imgName = basePath + images.get(i * 2 + j).url;
            imageView.setIndex(itemIndex);
            imageView.setImgName(imgName);
            loader.displayImage(imgName, imageView, thumbnailOptions);
            imageView.setBackgroundColor(Color.rgb(226, 226, 226));
        }
	}

	@Override
	public int getCount() {
	    int mCount = 0;
	    // Below API 11, a group for which isChecked(groupPosition) holds shows no rows.
	    if (Build.VERSION.SDK_INT < 11 && WallpaperRepository.getInstance().isChecked(groupPosition))
	    	return 0;
	    
	    CategoryInfo info = WallpaperRepository.getInstance().getGroupInfo(groupKey);
	    // A missing group or item list gives 0 rows.
	    if(info != null && info.items != null) {
	    	ArrayList<ImageDetail> images = info.items;
	    	// Rounds up: 7 images give 3 rows, plus 1 for the remainder, so 4 rows, the last with
	    	// one empty cell.
	    	mCount = images.size() / 2;
	      if (images.size() % 2 > 0) {
	        ++mCount;
	      }
	    }
	    return mCount;
	}
}
