/*
 * Lays out the repository's selected images two per row, with a title band above the first row.
 * getCount halves the image count and rounds up, and getItem returns the row number. createView
 * inflates a row and sets both image slots' height to the measured slot width, and bindView
 * attaches one click listener. updateView fills the title and loads each slot from the current
 * label prefix plus the image's url. All data is read from WallpaperRepository on each call, so
 * rows show the repository as it stands at that moment.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.image.loader.DisplayOptions;
import com.evrovan.wallpaper.image.loader.DisplayOptionsBuilder;
import com.evrovan.wallpaper.image.loader.ImageLoader;
import com.evrovan.wallpaper.image.loader.ImageLoadListener;
import com.evrovan.wallpaper.model.ImageDetail;
import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.util.AppUtil;

import java.util.ArrayList;

/**
 * Thumbnail list view adapter.
 *
 */
public class ThumbnailListAdapter extends ThumbnailControllerBase implements ListDataSource {

    long lastClickTime = 0;
    private ImageLoadListener imageListener = new ImageScaleListener(this);
    protected DisplayOptions thumbnailOptions = new DisplayOptionsBuilder()
            .showImageOnLoading(R.drawable.thumbnail_default)
            .showImageForEmptyUri(R.drawable.thumbnail_default)
            .showImageOnFail(R.drawable.thumbnail_default).cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Resource 0 means no placeholder, so empty slots show nothing instead of the default
     * thumbnail.
     */
    protected DisplayOptions emptyOptions = new DisplayOptionsBuilder()
            .showImageOnLoading(0)
            .showImageForEmptyUri(0)
            .showImageOnFail(0)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Read once when the adapter is built; a later change of display width is not picked up.
     */
    private int screenWidth = WallpaperApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;

    @Override
    public int getCount() {
        ArrayList<ImageDetail> items = WallpaperRepository.getInstance().getSelectedIds();
        // No selection yet means no rows, so updateView never runs against a null list.
        if (items == null) {
            return 0;
        }
        int count = items.size();
        // Two images per row, with one extra row for a leftover: 5 images give 2 + 1 = 3 rows, and
        // 4 give 2.
        if (count % 2 > 0) {
            return count / 2 + 1;
        }else {
            return count / 2;
        }
    }

    @Override
    public Object getItem(int position) {
        // The row index itself is the item, and updateView casts it back to Integer.
        return position;
    }

    @Override
    public int getItemViewType(Object value) {
        // Every row shares view type 0, which stays within the count of 1 that getViewTypeCount
        // reports.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View createView(Activity cx, Object value) {
        View convertView = View.inflate(cx, R.layout.item_listview_recommended, null);
        convertView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        ThumbnailViewHolder2 holder = new ThumbnailViewHolder2();
        convertView.setTag(holder);
        holder.leftImage = (ThumbnailImageView) convertView.findViewById(R.id.iv_image0);
        holder.rightImage = (ThumbnailImageView) convertView.findViewById(R.id.iv_image1);

        //将图片宽高设置成一致
        int widthSpec = View.MeasureSpec.makeMeasureSpec(cx.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY);
        // The height is left unspecified so that only the exact screen width drives the row
        // measurement.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        convertView.measure(widthSpec, heightSpec);
        ViewGroup.LayoutParams layoutParams = holder.leftImage.getLayoutParams();
        // The left slot's measured width becomes both slots' height, so a 530 px wide slot gets a
        // height of 530 px.
        int imageSize = holder.leftImage.getMeasuredWidth();
        ((RelativeLayout.LayoutParams) layoutParams).height = imageSize;
        holder.leftImage.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams2 = holder.rightImage.getLayoutParams();
        ((RelativeLayout.LayoutParams) layoutParams2).height = imageSize;
        holder.rightImage.setLayoutParams(layoutParams2);

        return convertView;
    }

    @Override
    public void bindView(View convertView, Object value) {
        ThumbnailViewHolder2 holder = (ThumbnailViewHolder2) convertView.getTag();
        // A new listener is made on each bind and shared by both slots of the row.
        ThumbnailClickListener3 listener = new ThumbnailClickListener3(this);
        holder.leftImage.setOnClickListener(listener);
        holder.rightImage.setOnClickListener(listener);
    }

    @Override
    public void updateView(View convertView, Object value) {
        // The value is the row number returned by getItem.
        int index = (Integer) value;
        String iconUrl = WallpaperRepository.getInstance().getSourceUrl();
        RelativeLayout topTitle = (RelativeLayout) convertView.findViewById(R.id.rl_top);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_txt);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topTitle.getLayoutParams();
        // Only row 0 shows the title band; the other rows collapse it to zero height and GONE.
        if (index != 0) {
            textView.setText("");
            layoutParams.height = 0;
            topTitle.setVisibility(View.GONE);
        } else {
            textView.setText(iconUrl);
            //可以测量内容的高度
            int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth - AppUtil.dpToPx(convertView.getContext(), 22), View.MeasureSpec.EXACTLY);
            // The width is the screen minus 22 dp with no height limit, so the measured height is
            // the wrapped text's height.
            textView.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int padding = AppUtil.dpToPx(convertView.getContext(), 5);
            // Band height is text height plus 5 dp above and below: 48 px of text with 15 px
            // padding gives 48 + 30 = 78 px.
            layoutParams.height = textView.getMeasuredHeight() + (padding << 1);
            topTitle.setVisibility(View.VISIBLE);
        }

        ImageLoader loader = ImageLoader.getInstance();

        //画面加载
        String baseUrl = WallpaperRepository.getInstance().getCurrentLabel();
        ArrayList<ImageDetail> list = WallpaperRepository.getInstance().getSelectedIds();

        int size = list.size();

        ThumbnailViewHolder2 holder = (ThumbnailViewHolder2) convertView.getTag();
        ThumbnailImageView image;
        ImageDetail detail;
        String url;
        for (int side = 0; side < 2; side++) {
            // Row i shows images 2i and 2i+1, so row 2 holds images 4 and 5.
            int no = index * 2 + side;
            switch (side) {
                case 0:
                    image = holder.leftImage;
                    break;
                case 1:
                    image = holder.rightImage;
                    break;
                default:
                    image = null;
                    break;
            }

            // With 5 images, row 2's right slot is number 5, which is at least 5, so it is blanked
            // with index -1.
            if (no >= size) {
                image.setIndex(-1);
                image.setImgName("");
                // The image load is processing.
                loader.displayImage("", image, emptyOptions);
                // Blank slots get white, while filled slots below get light grey behind the
                // loading thumbnail.
                image.setBackgroundColor(Color.WHITE);
            } else {
                detail = list.get(no);
                // The full URL is the current label prefix joined directly to the image's relative
                // url.
                url = baseUrl + detail.url;
                // set exactly index to image
                image.setIndex(no);
                image.setImgName(url);
                // The image load is processing.
                loader.displayImage(url, image, thumbnailOptions, imageListener);
                image.setBackgroundColor(Color.rgb(226, 226, 226));
            }
        }
    }

}
