/*
 * A category side panel that fills a ListView from category data and marks the selected row by
 * widening and animating its colour strip. It also drives a linked ImageListView, setting its
 * title and reloading its data, and queues a banner network request. init must run after
 * inflation, and before setCategories or setCategoryResult, because it fetches categoryList.
 * setImageListView must come before updateTitle or loadBanner.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.data.CategoryInfo;
import com.evrovan.wallpaper.data.CategoryList;
import com.evrovan.wallpaper.core.image.ImageLoader;
import com.evrovan.wallpaper.core.image.DisplayImageOptions;
import com.evrovan.wallpaper.core.image.DisplayImageOptionsBuilder;
import com.evrovan.wallpaper.core.image.listener.ImageLoadListener;
import com.evrovan.wallpaper.net.BannerRequest;
import com.evrovan.wallpaper.net.NetworkManager;
import com.evrovan.wallpaper.util.DensityUtil;

import java.util.ArrayList;

public class ImageCategoryView extends RelativeLayout{
	ListView categoryList ; 
	Activity activity ; 
	private ImageView settingButton ;
	CategoryAdapter adapter ; 
	DisplayImageOptions displayOptions ; 
	ImageLoader dataManager = ImageLoader.getInstance()  ;
	ImageListView imageListView ; 
	/**
	 * An adapter position, with -1 meaning no row is selected.
	 */
	int selectedPosition = -1 ; 
	long lastClickTime = 0L;

	public ImageCategoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageCategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageCategoryView(Context context) {
		super(context);
	}
	// 按位置循环取九种分类颜色
	private ColorDrawable getCategoryColor(int position)
	{
		ColorDrawable cdb ; 
		// Colours repeat every nine rows, so position 10 gives 10 % 9 = 1, which is rgb(249, 177,
		// 93). A negative position gives a negative remainder in Java and falls through to white.
		int i = position % 9 ; 
		switch(i){
		case 0 : 
			cdb = new ColorDrawable(Color.rgb(242, 91, 97)) ;
			break ; 
		case 1 :
			cdb = new ColorDrawable(Color.rgb(249, 177, 93)) ;
			break; 
		case 2 :
			cdb = new ColorDrawable(Color.rgb(253, 243, 95)) ;
			break ; 
		case 3 :
			cdb = new ColorDrawable(Color.rgb(172, 214, 116)) ;
			break ; 
		case 4 :
			cdb = new ColorDrawable(Color.rgb(71, 176, 121)) ;
			break ; 
		case 5 :
			cdb = new ColorDrawable(Color.rgb(71, 153, 207)) ;
			break ; 
		case 6 :
			cdb = new ColorDrawable(Color.rgb(104, 106, 176)) ;
			break ; 
		case 7 :
			cdb = new ColorDrawable(Color.rgb(140, 82, 171)) ;
			break ; 
		case 8 :
			cdb = new ColorDrawable(Color.rgb(220, 71, 153)) ;
			break ;
		default :
			cdb = new ColorDrawable(Color.WHITE) ; 
			break ; 
		}
		return cdb ;
	}
	
	
	final void animateItem(View v , final boolean isSelected , boolean doAnimation)
	{
		int aw = categoryList.getWidth() ;
		int ww = DensityUtil.dipToPx(this.getContext(), 10) ;
		// The row's tag must be a CategoryViewHolder, otherwise this cast throws.
		CategoryViewHolder cvh = (CategoryViewHolder)v.getTag() ;
		TextView tv = cvh.nameView ; 
		ImageView iv = cvh.colorView ;
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) iv.getLayoutParams() ;
		
		TranslateAnimation ta ; 
		
		if(isSelected)
		{
			tv.setTextColor(Color.WHITE) ;
			rl.width = aw ;
			iv.setLayoutParams(rl) ;
			// The now full-width strip starts shifted right by aw - ww pixels and slides back to x
			// = 0 over 400 ms.
			ta = new TranslateAnimation(aw - ww , 0 , 0 ,0) ; 
			ta.setDuration(400) ;
			iv.startAnimation(ta);
		}else{
			tv.setTextColor(Color.rgb(53, 53, 53)) ;
			rl.width = ww ;
			iv.setLayoutParams(rl) ;
			
			if(doAnimation)
			{
				// The width is already ww, so the strip starts scaled by (aw - ww) / ww and
				// shrinks to 1 about its right edge. For example, aw = 300 and ww = 30 give a
				// start scale of 9, which draws 270 px and ends at 30 px.
				ScaleAnimation sa = new ScaleAnimation((float)(aw - ww) /(float) ww, 1,1,1,Animation.RELATIVE_TO_SELF,1,Animation.RELATIVE_TO_SELF,0.5f);
				sa.setDuration(300) ;
				iv.startAnimation(sa);
			}
			
		}
	}
	
	public void init()
	{
		categoryList = (ListView) findViewById(R.id.lv_category) ; 
		settingButton = (ImageView)findViewById(R.id.btn_setting);
		// A cache colour hint of 0, no dividers and a transparent selector leave the row look
		// entirely to animateItem.
		categoryList.setCacheColorHint(0) ; 
		categoryList.setDividerHeight(0) ;
		categoryList.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		
		settingButton.setOnClickListener(new SettingClickListener(this)) ; 
		// Rows load with memory and disk caching in RGB_565, and btq_banner_default_text is shown
		// on failure.
		displayOptions = new DisplayImageOptionsBuilder().imageOnLoading(0).imageForEmptyUri(0)
		.imageOnFail(R.drawable.btq_banner_default_text).cacheInMemory().cacheOnDisk()
		.bitmapConfig(Bitmap.Config.RGB_565).build() ; 
		
		
		categoryList.setOnItemClickListener(onItemClickListener) ;
		
	}
	ImageLoadListener imageLoadListener = new CategoryImageLoadListener(this);
	
	/**
	 * Field initializers run during construction, so this listener already exists when init
	 * registers it.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new CategoryItemClickListener(this);
	
	public void updateTitle(CategoryInfo ci)
	{
		TextView tv = (TextView) imageListView.getLayoutTitle().findViewById(R.id.tv_title) ;
		// A null category leaves the title and the list untouched. Otherwise the title is set and
		// the list is cleared before loading starts.
		if(ci != null){
			tv.setText(ci.name) ;
			imageListView.clearData() ;
			imageListView.loadData() ;
		}
	}
	
	public void setCategoryResult(CategoryList ctl){
		// Each call builds a new adapter that replaces the previous one. A null ctl throws here.
		adapter = new CategoryAdapter(this) ;
		adapter.setData(ctl.categories) ; 
		categoryList.setAdapter(adapter) ;
	}
	
	public void loadBanner(String bannerText){
		BannerLoadCallback bannerLoadCallback = new BannerLoadCallback(this) ; 
		BannerRequest bannerRequest = new BannerRequest() ; 
		bannerRequest.setKeyword(bannerText) ; 
		bannerRequest.setCallback(bannerLoadCallback) ;
		NetworkManager.getInstance().addRequest(bannerRequest) ;
		
		// After queuing the request, the banner and header images are reset to transparent and the
		// default banner layer is set as background. The null checks skip layouts that lack these
		// ids.
		ImageView banner = (ImageView) imageListView.getBanner().findViewById(R.id.iv_banner);
		if(banner != null){
			banner.setImageDrawable(new ColorDrawable(Color.TRANSPARENT)) ; 
		}
		
		imageListView.getBanner().setBackgroundResource(R.drawable.banner_default_layer) ; 
		
		ImageView ibanner = (ImageView) imageListView.getHeader().findViewById(R.id.iv_text);
		if(ibanner != null){
			ibanner.setImageDrawable(new ColorDrawable(Color.TRANSPARENT)) ; 
		}
	}
	public void setCategories(ArrayList<CategoryInfo> aci){
		adapter = new CategoryAdapter(this) ; 
		adapter.setData(aci) ; 
		categoryList.setAdapter(adapter) ;
	}
	public void clearSelection() {
		// The adapter position becomes a child index by subtracting the first visible position.
		// For example, selected 7 with first visible 5 gives child 2. Rows that are off screen, or
		// -1, fail the bounds test, and only the state is reset.
		int i = selectedPosition - categoryList.getFirstVisiblePosition() ; 
		if (i >= 0 && i < categoryList.getChildCount()) {
			animateItem(categoryList.getChildAt(i), false, false);
		}
		selectedPosition = -1 ; 
	}

	public void setActivity(Activity activity)
	{
		this.activity = activity ; 
	}

	public void setImageListView(ImageListView imageListView) {
		this.imageListView = imageListView;
	}
	
}
