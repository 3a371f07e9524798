/*
 * Supplies full-screen pages for previewing a list of WallpaperInfo items. Each page is inflated
 * on demand, its PinchableImageView is told the screen size, and the item's full path is loaded as
 * a file URL. The inflated view is itself the page key, so isViewFromObject compares the two and
 * destroyItem removes that view. setItems must run before the pager first calls getCount.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.db.WallpaperInfo;
import com.evrovan.wallpaper.image.loader.DisplayOptions;
import com.evrovan.wallpaper.image.loader.DisplayOptionsBuilder;
import com.evrovan.wallpaper.image.loader.ImageLoader;
import com.evrovan.wallpaper.image.loader.ImageScaleType;
import com.evrovan.wallpaper.util.AppUtil;

import java.util.List;

public class PreviewPagerAdapter extends PagerAdapter {

    private Context context;
    private List items;
    private LayoutInflater inflater;
    private DisplayOptions imageOptions;

    public PreviewPagerAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Images are cached in memory, scaled exactly and decoded as RGB_565.
        imageOptions = new DisplayOptionsBuilder().cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_sys_album_preview, container, false);
        PinchableImageView imageView = (PinchableImageView) view.findViewById(R.id.image);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Every page receives the whole display size, not the container's size.
        imageView.setContainerSize(dm.widthPixels, dm.heightPixels);

        String imageUrl = AppUtil.toFileUrl((((WallpaperInfo) items.get(position)).getPath()));
        ImageLoader.getInstance().displayImage(imageUrl, imageView, imageOptions, null);
        ((ViewPager) container).addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * The list is kept by reference, so the caller must call notifyDataSetChanged after changing
     * it.
     */
    public void setItems(List items) {
        if (items == null) {
            throw new IllegalArgumentException("The list is null.");
        }
        this.items = items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
