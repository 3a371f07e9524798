/*
 * Base adapter logic for a two-column thumbnail grid over WallpaperRepository's selected images.
 * createView inflates a row and makes both ThumbnailImageViews square, bindView attaches a click
 * listener, and updateView fills the pair for the row index that getItem returns, blanking slots
 * past the end of the data. getCount rounds the item count up to whole rows, so an odd count
 * leaves the right slot of the last row empty. Subclasses supply isEnabled.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.image.loader.DisplayOptions;
import com.evrovan.wallpaper.image.loader.DisplayOptionsBuilder;
import com.evrovan.wallpaper.image.loader.ImageLoader;
import com.evrovan.wallpaper.model.ImageDetail;
import com.evrovan.wallpaper.model.WallpaperRepository;

import java.util.ArrayList;

public abstract class LockablePager extends ThumbnailControllerBase implements ListDataSource {
    long lastClickTime = 0;

    /**
     * Real thumbnails show thumbnail_default while loading, for an empty URI and on failure, and
     * are cached in memory and on disk as RGB_565.
     */
    protected DisplayOptions thumbOptions = new DisplayOptionsBuilder().showImageOnLoading(R.drawable.thumbnail_default)
            .showImageForEmptyUri(R.drawable.thumbnail_default).showImageOnFail(R.drawable.thumbnail_default).cacheInMemory(true)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Empty slots use 0 for every placeholder so nothing is drawn, with the same caching and
     * bitmap config.
     */
    protected DisplayOptions blankOptions = new DisplayOptionsBuilder().showImageOnLoading(0).showImageForEmptyUri(0).showImageOnFail(0)
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    @Override
    public int getItemViewType(final Object item) {
        return 0;
    }

    @Override
    public View createView(final Activity activity, final Object item) {
        View v;
        // One device model on release 4.0.4 gets its own row layout and, further down, a
        // background view sized to width 720 and height h + 1.
        if (Build.MODEL.equals("GT-I9300") && Build.VERSION.RELEASE.equals("4.0.4")) {
            v = activity.getLayoutInflater().inflate(R.layout.item_listview_image_for_s3_4_0_4, null);
        } else {
            v = activity.getLayoutInflater().inflate(R.layout.item_listview_image, null);
        }
        final ThumbnailHolder holder = new ThumbnailHolder();
        v.setTag(holder);
        holder.leftThumb = (ThumbnailImageView) v.findViewById(R.id.iv_image0);

        holder.rightThumb = (ThumbnailImageView) v.findViewById(R.id.iv_image1);

        // Thumbnails are square: height follows the measured width
        v.measure(View.MeasureSpec.makeMeasureSpec(activity.getResources().getDisplayMetrics().widthPixels,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // measure runs before the view is attached, with the screen width as an EXACTLY spec and
        // height UNSPECIFIED, so getMeasuredWidth is valid here; on a 1080 px screen with two
        // equal columns and no margins both heights become 540.
        final int h = holder.leftThumb.getMeasuredWidth();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.leftThumb.getLayoutParams();
        lp.height = h;
        holder.leftThumb.setLayoutParams(lp);
        lp = (RelativeLayout.LayoutParams) holder.rightThumb.getLayoutParams();
        lp.height = h;
        holder.rightThumb.setLayoutParams(lp);

        if (Build.MODEL.equals("GT-I9300") && Build.VERSION.RELEASE.equals("4.0.4")) {
            final ImageView iv = (ImageView) v.findViewById(R.id.iv_bkg);
            lp = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            lp.height = h + 1;
            lp.width = 720;
            iv.setLayoutParams(lp);
        }
        return v;
    }

    @Override
    public Object getItem(final int row) {
        // The item is the row index itself; updateView reads it back as an Integer.
        return row;
    }

    @Override
    public void bindView(final View v, final Object param) {
        final ThumbnailHolder holder = (ThumbnailHolder) v.getTag();
        // One listener instance per bind is shared by both thumbnails of the row; each view
        // carries its own index and name set in updateView.
        final View.OnClickListener listener = new ThumbnailClickListener2(this);
        holder.leftThumb.setOnClickListener(listener);
        holder.rightThumb.setOnClickListener(listener);
    }

    protected abstract boolean isEnabled();

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void updateView(final View v, final Object param) {
        // param is the Integer that getItem returns; any other type throws ClassCastException.
        final int row = ((Integer) param).intValue();

        final WallpaperRepository repository = WallpaperRepository.getInstance();

        final ImageLoader loader = ImageLoader.getInstance();
        final ArrayList<ImageDetail> data = repository.getSelectedIds();
        final int dataSize = data.size();
        final String labelName = repository.getCurrentLabel();
        final ThumbnailHolder holder = (ThumbnailHolder) v.getTag();

        // Each row shows two thumbnails
        for (int i = 0; i < 2; i++) {
            // Row r covers data indexes 2r and 2r + 1, so row 3 shows items 6 and 7.
            final int index = row * 2 + i;
            ThumbnailImageView iv;
            switch (i) {
            case 0:
                iv = holder.leftThumb;
                break;
            case 1:
                iv = holder.rightThumb;
                break;
            default:
                iv = null;
                break;
            }
            // Slots past the end get index -1, an empty name, the blank options and a white
            // background; with 5 items, row 2 shows item 4 on the left and a blank right slot.
            if (index >= dataSize) {
                iv.setIndex(-1);
                iv.setImgName("");
                loader.displayImage("", iv, this.blankOptions);
                iv.setBackgroundColor(0xffffffff);
            } else {
                // The loader key is the current label followed by the item's url, so the same url
                // under another label is a different key.
                final String imgName = labelName + data.get(index).url;
                iv.setIndex(index);
                iv.setImgName(imgName);
                loader.displayImage(imgName, iv, this.thumbOptions);
                iv.setBackgroundColor(Color.rgb(226, 226, 226));
            }
        }
    }

    @Override
    public int getCount() {
        final ArrayList<ImageDetail> data = WallpaperRepository.getInstance().getSelectedIds();
        int row;
        // A null list gives 0 rows; otherwise rows are size / 2 rounded up, so 5 items give 2 + 1
        // = 3 rows and 4 items give 2.
        if (data == null) {
            row = 0;
        } else {
            row = data.size() / 2;
            if (data.size() % 2 > 0) {
                row += 1;
            }
        }
        return row;
    }
}
