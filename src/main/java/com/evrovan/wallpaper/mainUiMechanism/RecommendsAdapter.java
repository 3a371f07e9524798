/*
 * Feeds a list of recommended wallpaper categories from the WallpaperRepository singleton and
 * alternates the layout by row. Even positions show one large thumbnail. Odd positions show a left
 * item and, when the repository item has a parent, a right item. Each row is a FrameLayout that
 * stacks both layouts, and getView picks the visible one, cancels image loads on the hidden one
 * and rebinds text, images and click listeners. Taps go to RecommendsSingleClickListener or
 * RecommendsPairClickListener. These read the position from the image tag and report through the
 * listener stored by setListener, so setListener must be called before any tap.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.image.loader.ImageLoader;
import com.evrovan.wallpaper.image.loader.DisplayOptions;
import com.evrovan.wallpaper.image.loader.DisplayOptionsBuilder;
import com.evrovan.wallpaper.image.loader.ImageLoadListener;
import com.evrovan.wallpaper.model.WallpaperDetail2;
import com.evrovan.wallpaper.model.WallpaperRepository;

public class RecommendsAdapter extends BaseAdapter {

    /**
     * One listener is shared by every displayImage call. It only switches the ImageView's scale
     * type as the load progresses.
     */
    private ImageLoadListener imageListener = new RecommendsImageListener(this);

    private Activity activity;
    private DisplayOptions options;
    private DisplayOptions secondaryOptions;
    /**
     * Screen width in pixels, read once in the constructor. Each stacked row layout is made half
     * this tall.
     */
    private int screenWidth;
    /**
     * Read directly by the click listeners, so it stays package-visible. It is null until
     * setListener is called.
     */
    RecommendSelectListener listener;

    /**
     * Prefix for odd-row image URLs. The item's author field is appended to it.
     */
    private String baseUrl;

    public RecommendsAdapter(Activity activity) {

        super();
        this.activity = activity;

        screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
        baseUrl = WallpaperRepository.getInstance().getDetailTitle();

        // Even rows use options and odd rows use secondaryOptions. Both show the same placeholder
        // while loading, for an empty URI and on failure, cache in memory and on disk, and decode
        // as RGB_565.
        options = new DisplayOptionsBuilder()
                .showImageOnLoading(R.drawable.thumbnail_default)
                .showImageForEmptyUri(R.drawable.thumbnail_default)
                .showImageOnFail(R.drawable.thumbnail_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        secondaryOptions = new DisplayOptionsBuilder()
                .showImageOnLoading(R.drawable.thumbnail_default)
                .showImageForEmptyUri(R.drawable.thumbnail_default)
                .showImageOnFail(R.drawable.thumbnail_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    public void setListener(RecommendSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // One row per category item. An odd row can also show that item's parent in its right
        // slot.
        return WallpaperRepository.getInstance().getDetailCategoryCount();
    }

    @Override
    public Object getItem(int arg0) {
        // No item or id is exposed. Rows and click listeners fetch data from the repository by
        // position instead.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parents) {
    	
        FrameLayout frameLayout = null;
        RecommendViewHolder viewHolder = null;

        // A recycled view already holds both stacked layouts, with its holder in the tag.
        if (convertView != null) {
            frameLayout = (FrameLayout) convertView;
            viewHolder = (RecommendViewHolder) frameLayout.getTag();
        } else {
            frameLayout = new FrameLayout(activity);
            frameLayout.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            
            // Both layouts are inflated once per new row and added in order. Child 0 is the single
            // layout and child 1 is the pair layout, and getView later relies on this index order.
            View contentView1 = View.inflate(activity, R.layout.item_recommend0, null);
            View contentView2 = View.inflate(activity, R.layout.item_recommend1, null);
           
            AbsListView.LayoutParams childLayoutParams1 = 
            		new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            AbsListView.LayoutParams childLayoutParams2 = 
            		new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
          
            // Each layout is half the screen width tall. For example, a 1080-pixel-wide screen
            // gives 540-pixel rows.
            childLayoutParams1.height = screenWidth / 2;
            childLayoutParams2.height = screenWidth / 2;
            contentView1.setLayoutParams(childLayoutParams1);
            contentView2.setLayoutParams(childLayoutParams2);
            
            frameLayout.addView(contentView1);
            frameLayout.addView(contentView2);
            viewHolder = new RecommendViewHolder(this);
            
            viewHolder.singleImage = (ImageView) contentView1.findViewById(R.id.iv);
            viewHolder.singleName = (TextView) contentView1.findViewById(R.id.tv_name);
            viewHolder.singlePage = (TextView) contentView1.findViewById(R.id.tv_page);

            viewHolder.leftImage = (ImageView) contentView2.findViewById(R.id.iv0);
            viewHolder.rightImage = (ImageView) contentView2.findViewById(R.id.iv1);

            viewHolder.leftName = (TextView) contentView2.findViewById(R.id.tv_name0);
            viewHolder.rightName = (TextView) contentView2.findViewById(R.id.tv_name1);
            
            viewHolder.leftPage = (TextView) contentView2.findViewById(R.id.tv_page0);
            viewHolder.rightPage = (TextView) contentView2.findViewById(R.id.tv_page1);
            viewHolder.rightContainer = (RelativeLayout) contentView2.findViewById(R.id.rl1);

            frameLayout.setTag(viewHolder);
            convertView = frameLayout;
        }

        WallpaperDetail2 info = WallpaperRepository.getInstance().getCategoryItem(position);

        // even rows show a single large item, odd rows show a pair
        if (position % 2 == 0) {
        	
            frameLayout.getChildAt(0).setVisibility(View.VISIBLE);
            frameLayout.getChildAt(1).setVisibility(View.INVISIBLE);
            
            // Pending pair loads are cancelled and their images cleared. This keeps a recycled odd
            // row's download from landing in views that are now hidden.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.leftImage);
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.rightImage);
        	
            viewHolder.leftImage.setImageBitmap(null);
            viewHolder.rightImage.setImageBitmap(null);
        } else {
            frameLayout.getChildAt(0).setVisibility(View.INVISIBLE);
            frameLayout.getChildAt(1).setVisibility(View.VISIBLE);
            // The same cleanup applies to the single image when the row switches to the pair
            // layout.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.singleImage);
            viewHolder.singleImage.setImageBitmap(null);
            
        }

        if (position % 2 == 0) {
            String url = info.thumbnailUrl;
            
            // Even rows load thumbnailUrl as it stands, while odd rows build their URL from
            // baseUrl.
            ImageLoader.getInstance().displayImage(url, viewHolder.singleImage, options, imageListener);
            
            viewHolder.singleName.setText(info.url);
            // The page label is the item's type followed by P, so type 12 gives "12P".
            viewHolder.singlePage.setText(new StringBuilder(String.valueOf(info.type)).append("P").toString());
        } 
        else {
            // The URL is baseUrl plus author. For example, prefix "p/" and author "a1" give
            // "p/a1".
            String url = baseUrl + info.author;
            
            ImageLoader.getInstance().displayImage(url, viewHolder.leftImage, secondaryOptions, imageListener);
            viewHolder.leftName.setText(info.url);
            viewHolder.leftPage.setText(new StringBuilder(String.valueOf(info.type)).append("P").toString());

            // Without a parent item the row has only a left item. The right slot is blanked and
            // hidden so text from a recycled row does not show.
            if (info.parent != null) {
                url = baseUrl + info.parent.author;
                
                ImageLoader.getInstance().displayImage(url, viewHolder.rightImage, secondaryOptions, imageListener);
                viewHolder.rightName.setText(info.parent.url);
                viewHolder.rightPage.setText(new StringBuilder(String.valueOf(info.parent.type)).append("P").toString());
                viewHolder.rightContainer.setVisibility(View.VISIBLE);
            } 
            else {
                viewHolder.rightImage.setImageBitmap(null);
            	
                viewHolder.rightName.setText("");
                viewHolder.rightPage.setText("");
                viewHolder.rightContainer.setVisibility(View.INVISIBLE);
            }
        }

        if (position % 2 == 0) {
            // The position goes in the image tag because the click listeners read it back with an
            // Integer cast. Images that are unused in this layout lose their listener so hidden
            // views cannot react to taps.
            viewHolder.singleImage.setTag(position);
            viewHolder.singleImage.setOnClickListener(new RecommendsSingleClickListener(this));
            viewHolder.leftImage.setOnClickListener(null);
            viewHolder.rightImage.setOnClickListener(null);
        } 
        else {
            viewHolder.singleImage.setOnClickListener(null);
            // One pair listener serves both images and tells them apart by view id.
            RecommendsPairClickListener pairListener = new RecommendsPairClickListener(this);
            viewHolder.leftImage.setTag(position);
            viewHolder.rightImage.setTag(position);
            viewHolder.leftImage.setOnClickListener(pairListener);
            
            if (info.parent != null) {
                viewHolder.rightImage.setOnClickListener(pairListener);
            } else {
                // The right side gets no listener without a parent item, because the pair listener
                // dereferences parent item for iv1.
                viewHolder.rightImage.setOnClickListener(null);
            }
        }

        return convertView;
    }


}
