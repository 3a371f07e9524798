/*
 * Pager adapter for banner images. Each page is a new ImageView that loads its item's picture
 * through the shared ImageLoader, showing the banner placeholder while loading, for an empty URL
 * and on failure. The count and items come from a BannerDataSource, which must be set before the
 * pager asks for the count. Each page carries its wrapped index as a tag, and a click goes through
 * BannerItemClickListener to the registered BannerClickCallback. destroyItem cancels any pending
 * load before it removes the view.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.image.loader.DisplayOptions;
import com.evrovan.wallpaper.image.loader.DisplayOptionsBuilder;
import com.evrovan.wallpaper.image.loader.ImageLoader;
import com.evrovan.wallpaper.model.BannerItem;

public class HeaderPagerAdapter extends PagerAdapter {

	private BannerDataSource dataSource;
	
	private FragmentActivity activity;
	private int currentPosition = 0;
	/**
	 * Null until setBannerClickCallback is called; BannerItemClickListener reads this field
	 * directly on every click.
	 */
	BannerClickCallback bannerClickCallback = null;
	
	private DisplayOptions options = new DisplayOptionsBuilder()
    .showImageOnLoading(R.drawable.banner_default_bkg)
    .showImageForEmptyUri(R.drawable.banner_default_bkg)
    .showImageOnFail(R.drawable.banner_default_bkg)
    .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public HeaderPagerAdapter(FragmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object is the ImageView itself, so identity comparison matches a view to its
		// object.
		return view == object;
	}

	@Override
	public int getCount() {
		// Throws if setDataSource has not been called yet.
		return dataSource.getCount();
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(new android.support.v4.view.ViewPager.LayoutParams());
		container.addView(imageView, 0);
		
		BannerItem item = dataSource.getItem(position);
		ImageLoader.getInstance().displayImage(item.picUrl, imageView, options);
		// The tag holds the data source's wrapped index rather than the raw pager position, so a
		// click reports that index.
		imageView.setTag(dataSource.getWrappedIndex(position));
		imageView.setOnClickListener(new BannerItemClickListener(this));
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		  ImageView imageView = (ImageView)object;
		  // Cancelling before removal keeps a late load from drawing into a view that has left the
		  // pager.
		  ImageLoader.getInstance().cancelDisplayTask(imageView);
		  container.removeView(imageView);
	}
	
	public void setBannerClickCallback(BannerClickCallback bannerClickCallback) {
		this.bannerClickCallback = bannerClickCallback;
	}
	
	public void setDataSource(BannerDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void setCurrentPosition(int position) {
		currentPosition = position;
	}
}
