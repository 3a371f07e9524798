/*
 * Applies every visual change the fragment needs to its own views: the loading and retry screens,
 * the build of each page's list, the redraw of a page after a load and the hiding and showing of
 * the title bar. It also shows short-lived messages. Load results name their tab by key, and
 * indexOfCategory turns that key into a position, which finds the attached page through the
 * Integer tag createPage gave it. A missing page makes these methods do nothing. It reads the
 * fragment's viewPager, tabStrip, titleBar and screenWidth, so most methods need onActivityCreated
 * to have run first.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.image.loader.ImageLoader;
import com.evrovan.wallpaper.model.ImageInfo;
import com.evrovan.wallpaper.model.ItemMeta;
import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.ImageOptions;

import java.util.List;

/**
 * 二级页面MVP模式的View、Presenter
 */
public class ErjiPagePresenter {
    /**
     * Tracks whether hideTitleBar has moved the bar off screen, so repeated scroll events do not
     * repeat the margin change or animation.
     */
    private boolean titleBarHidden;
    final ErjiFragment fragment;
    
    
    public ErjiPagePresenter(ErjiFragment fragment) {
        this.fragment = fragment;
        titleBarHidden = false;
    }
    
    /**
     * The empty view takes its layout params from the list, is added to the list's parent so it
     * sits in the view hierarchy, and is then set as the list's empty view, which the list shows
     * while its adapter has no items.
     */
    private void addEmptyView(Activity activity, PullDownListView list) {
        EmptyView emptyView = (EmptyView) activity.getLayoutInflater()
                .inflate(R.layout.view_image_list_empty, list, false);
        emptyView.setOnClickListener(new ThumbnailEmptyClickListener(this));
        emptyView.setBtnOnClickListener(new EmptyRetryClickListener(this, emptyView));
        ((ViewGroup) list.getParent()).addView(emptyView);
        list.setEmptyView(emptyView);
    }
    
    private void setAdapterListener(MultiTypeAdapter adapter){
		// The footer callback lets the adapter trigger the next-page load through
		// ThumbnailRefreshCallback.
		adapter.setFooterListener(new ThumbnailRefreshCallback(this));	
    }
    
	/**
	 * Empties and hides the spinner or retry container and shows the pager in its place, undoing
	 * showLoading and showRetry.
	 */
	final void clearLoadingView() {
	    LinearLayout loadingView = (LinearLayout) fragment.getView().findViewById(R.id.ll);
	    loadingView.removeAllViews();
	    loadingView.setVisibility(View.INVISIBLE);
        fragment.viewPager.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the top margin to 0 and animates from 45 dp above, so the bar slides down from its
     * hidden spot into place.
     */
    final void showTitleBar() {
    	if (titleBarHidden) {
    		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.titleBar.getLayoutParams();
    		params.topMargin = 0;
    		fragment.titleBar.requestLayout();
    		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -AppUtil.dpToPx(fragment.getActivity(), 45), 0);
    		translateAnimation.setDuration(300);
    		fragment.titleBar.startAnimation(translateAnimation);
    		titleBarHidden = false;
    	}
    }
    
    /**
     * Moves the bar up by 45 dp through a negative margin, then animates from 45 dp lower, which
     * is where it sat before. The bar therefore slides up out of view instead of jumping.
     */
    final void hideTitleBar() {
    	if (!titleBarHidden) {
    		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.titleBar.getLayoutParams();
    		params.topMargin = -AppUtil.dpToPx(fragment.getActivity(), 45);
    		fragment.titleBar.requestLayout();
    		
    		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, AppUtil.dpToPx(fragment.getActivity(), 45), 0);
    		translateAnimation.setDuration(300);
    		fragment.titleBar.startAnimation(translateAnimation);
    		titleBarHidden = true;
    	}
    }
    
    private void applyIndicatorColor(
    		String keyWord){
    	// Takes only a 6-character string and reads each pair of characters as hex; "FF8000" gives
    	// r = 255, g = 128, b = 0. A non-hex pair throws NumberFormatException, which resetPages
    	// catches, and null or any other length leaves the indicator as it was.
    	if(keyWord != null && keyWord.length() == 6){
    		String r16 = keyWord.substring(0, 2);
    		String g16 = keyWord.substring(2, 4);
    		String b16 = keyWord.substring(4, 6);
    		int r = Integer.valueOf(r16, 16);
    		int g = Integer.valueOf(g16, 16);
    		int b = Integer.valueOf(b16, 16);
	    	int color = Color.rgb(r, g, b);
	    	fragment.tabStrip.setIndicatorColor(color);
    	}
    }
    
    /**
     * Builds one page: an image wall, a banner and a pull-down list with a clickable header, a
     * white footer and a MultiTypeAdapter bound to this position and key. The list also gets
     * scroll listeners and an empty view. The container is returned unattached, and createPage
     * adds it and tags it.
     */
    public View createListView (Activity activity, int position, String tag) {
        View imageWallContainer = View.inflate(activity, R.layout.list_and_banner_layout, null);
        ImageWallLayout imageWallLayout = (ImageWallLayout) imageWallContainer.findViewById(R.id.layout_imagewall);
        imageWallLayout.init();
        BannerLayout bannerLayout = (BannerLayout) imageWallContainer.findViewById(R.id.layout_banner);
        PullDownListView imageListView = (PullDownListView) imageWallContainer.findViewById(R.id.lv_image);
        // A cache colour hint of 0 is transparent, so the list does not draw a solid colour behind
        // itself while scrolling.
        imageListView.setCacheColorHint(0);
        imageListView.setImageWall(imageWallLayout);
        imageListView.setBannerLayout(bannerLayout);

        View header = View.inflate(activity, R.layout.item_listview_imagewall_header, null);
        header.setOnClickListener(new ImagePreviewClickListener(fragment));
        imageListView.setHeaderLayout((LinearLayout) header);

        View footer = View.inflate(activity, R.layout.item_listview_imagewall_footer, null);
        footer.setBackgroundColor(Color.WHITE);
        imageListView.addFooterView(footer);
        imageListView.setOnPullDownListener(new PullDownRefreshListener(this));
        MultiTypeAdapter adapter = new MultiTypeAdapter(activity);
        setAdapterListener(adapter);
        adapter.setItemListener(fragment.imageClickListener);
        imageListView.setMultipleAdapter(adapter);
        imageListView.showMultipleItem(position ,tag);
        // setOverScrollMode exists only from API 9, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 9) {
            imageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        imageListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imageListView.setOnScrollListener(new BannerScrollListener(fragment, imageWallLayout, bannerLayout, header));
        // The fragment receives the up and down scroll events that hide and show the title bar.
        imageListView.setScrollDirectionListener(fragment);
        addEmptyView(activity, imageListView);

        ImageView imageView = (ImageView) bannerLayout.findViewById(R.id.iv_banner);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Negative top and positive bottom margins of 60 dp shift the banner image 60 dp upward
        // within its layout.
        int margin = AppUtil.dpToPx(fragment.getActivity(), 60);
        lp.topMargin = -margin;
        lp.bottomMargin = margin;
        imageView.setLayoutParams(lp);
        
        return imageWallContainer;
    }

    public void resetPages(){
    	TitledPagerAdapter adapter = new TitledPagerAdapter(fragment);
    	fragment.viewPager.setAdapter(adapter);
    	// The new adapter starts on the first tab.
    	fragment.viewPager.setCurrentItem(0);
    	// The tabs are renewed first, so a colour that isn't hexadecimal can't leave the old ones.
    	try {
        	fragment.tabStrip.notifyDataSetChanged();
    		applyIndicatorColor(WallpaperRepository.getInstance().getIndicatorColor());
		} catch (Exception e) {
			fragment.tabStrip.invalidate();
		}
    	// Run last so the pager becomes visible only after its adapter and tabs are in place.
    	clearLoadingView();
    }
    
    public void refreshPage(String url){
    	// An unknown key gives -1; no page is tagged -1, so the layout is null and nothing
    	// happens.
    	int currPage = indexOfCategory(url);
    	RelativeLayout layout = (RelativeLayout)  fragment.viewPager.findViewWithTag(currPage);
    	if(layout != null){
	    	PullDownListView listView = (PullDownListView) layout.findViewById(R.id.lv_image);
			MultiTypeAdapter adapter = listView.getMultipleAdapter();
			adapter.notifyDataSetChanged();
			int count = WallpaperRepository.getInstance().getGroupCount(url);
			
			// A group count of exactly 1 shows the load-complete text; any other count keeps the
			// loading footer.
			if(count == 1){
				setFooterVisible(false, listView.getFooterView());
			}else{
				setFooterVisible(true, listView.getFooterView());
			}
    	}
    }
    
    /**
     * Shows the text at once and hides it about 2000 ms later through HideTextRunnable.
     */
    public void showMessage(String message, TextView textView) {
		textView.setVisibility(View.VISIBLE);
		textView.setText(message);
		HideTextRunnable runnable = new HideTextRunnable(this, textView);
		// A Handler created with no arguments uses the calling thread's looper, so this must be
		// called on a thread that has one, such as the UI thread.
		Handler handler = new Handler();
		handler.postDelayed(runnable, 2000);
	}
    
    /**
     * The message shows only if the page for this key is attached to the pager.
     */
    public void showUpdateResult(String url, String updateStr){
    	int currPage = indexOfCategory(url);
		RelativeLayout layout = (RelativeLayout) fragment.viewPager.findViewWithTag(currPage);
		if(layout != null){
			TextView textView = (TextView) fragment.titleBar.findViewById(R.id.update_result);
			showMessage(updateStr, textView);
		}
    }
    
    /**
     * Redraws the page for the key, sets its footer from the group count and scrolls back to the
     * top. It then shows the group's update count, but only when that page is selected and the
     * count is non-zero, and clears the count afterwards so it is shown once.
     */
    public void refreshUpdatedPage(String url, boolean isRefreshed){
    	int currPage = indexOfCategory(url);
    	RelativeLayout layout = (RelativeLayout)  fragment.viewPager.findViewWithTag(currPage);
    	if(layout != null){
	    	PullDownListView listView = (PullDownListView) layout.findViewById(R.id.lv_image);
			MultiTypeAdapter adapter = listView.getMultipleAdapter();
			adapter.notifyDataSetChanged();
			int count = WallpaperRepository.getInstance().getGroupCount(url);
			
			if(count == 1){
				setFooterVisible(false, listView.getFooterView());
			}else{
				setFooterVisible(true, listView.getFooterView());
			}
			listView.setSelection(0);
			int flag = WallpaperRepository.getInstance().getGroupFlag(url);
			int selectedIndex = WallpaperRepository.getInstance().getSelectedIndex();
			if(selectedIndex == currPage){
				if(flag != 0){
					TextView textView = (TextView) fragment.titleBar.findViewById(R.id.update_result);
					showMessage(fragment.getActivity().getString(R.string.update_wp_count, flag), textView);
					WallpaperRepository.getInstance().setGroupFlag(url, 0);
					
				}
			}
    	}
			
    }
    
    /**
     * Exactly one of the two is visible afterwards: the loading layout when visible is true, and
     * the load-complete text otherwise.
     */
    public void setFooterVisible(boolean visible, View footer){
    	if(visible){
    		footer.findViewById(R.id.layout_footer).setVisibility(View.VISIBLE);
			footer.findViewById(R.id.tv_load_complete).setVisibility(View.GONE);
    	}else{
    		footer.findViewById(R.id.layout_footer).setVisibility(View.GONE);
			footer.findViewById(R.id.tv_load_complete).setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Replaces the pager with a centred-looking spinner whose size is a fifth of the screen width;
     * a 1080 px screen gives 216 x 216 px.
     */
    public void showLoading() {
        LinearLayout loadingContainer = (LinearLayout) fragment.getView().findViewById(R.id.ll);
        loadingContainer.setOnClickListener(new ImageWallEmptyClickListener(this));
        loadingContainer.removeAllViews();

        loadingContainer.setVisibility(View.VISIBLE);
        ViewPager viewPager = (ViewPager) fragment.getView().findViewById(R.id.vp);
        // Removing the pager's children drops the old pages, so getChildCount is 0 until new ones
        // are created.
        viewPager.removeAllViews();
        viewPager.setVisibility(View.INVISIBLE);

        ProgressBar progressBar = new ProgressBar(fragment.getActivity());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                fragment.screenWidth / 5,
                fragment.screenWidth / 5);
        progressBar.setIndeterminateDrawable(fragment.getActivity().getResources()
                .getDrawable(R.drawable.progressbar_indeterminate));
        progressBar.setLayoutParams(lp);
        loadingContainer.addView(progressBar);
    }
    
    /**
     * Unlike refreshUpdatedPage, the footer count comes from the selected group rather than the
     * key's group. The message is shown for any flag value, and the flag is not reset.
     */
    public void showPageUpdate(String url){
    	int currPage = indexOfCategory(url);
    	RelativeLayout layout = (RelativeLayout) fragment.viewPager.findViewWithTag(currPage);
    	if(layout != null){
	    	PullDownListView listView = (PullDownListView) layout.findViewById(R.id.lv_image);
			MultiTypeAdapter adapter = listView.getMultipleAdapter();
			adapter.notifyDataSetChanged();
			int count = WallpaperRepository.getInstance().getSelectedGroupCount();
			
			if(count == 1){
				setFooterVisible(false, listView.getFooterView());
			}else{
				setFooterVisible(true, listView.getFooterView());
			}
						
			int flag = WallpaperRepository.getInstance().getGroupFlag(url);
			TextView textView = (TextView) fragment.titleBar.findViewById(R.id.update_result);
			showMessage(fragment.getActivity().getString(R.string.update_wp_count, flag), textView);
			
    	}
    }
    
    /**
     * Loads the banner and its text image for the page of this key, using the key's ItemMeta;
     * either image view may be missing, and that one is skipped.
     */
    public void loadBanner(String url){
    	int currPage = indexOfCategory(url);
    	RelativeLayout layout = (RelativeLayout) fragment.viewPager.findViewWithTag(currPage);
    	if(layout != null){
	    	ImageView bannerImageView = (ImageView) layout.findViewById(R.id.iv_banner);
	    	ImageView textImageView = (ImageView) layout.findViewById(R.id.iv_text);
	    	ItemMeta itemMeta = WallpaperRepository.getInstance().getExtraInfo(url);
	    	// The ItemMeta's id is used as the banner image URL and its title as the text image
	    	// URL.
	    	String imageUrl = itemMeta.id;
	    	String textUrl = itemMeta.title;
	    	String gifUrl = itemMeta.url;
	    	
	    	ImageLoader imageLoader = ImageLoader.getInstance();
	    	if(bannerImageView != null){
	    		imageLoader.displayImage(imageUrl, bannerImageView, ImageOptions.BANNER);
	    	}
	    	if(textImageView != null){
	    		imageLoader.displayImage(textUrl, textImageView, ImageOptions.TEXT);
	    	}
    	}
    	
    }

    public void setTitle(String title){
		TextView tv_title = (TextView) fragment.getView().findViewById(R.id.tv_title);
		tv_title.setText(title);
    }
    
    /**根据url当前页的位置*/
	public int indexOfCategory(String url){
		// Linear search by key that returns the first matching position.
		List<ImageInfo> wallpaperList = WallpaperRepository.getInstance().getItems();
		if(wallpaperList != null){
			for(int i = 0; i<wallpaperList.size(); i++){
				if(wallpaperList.get(i).key.equals(url))
					return i;
			}
		}
		// Also returned when the repository has no item list.
		return -1;
	}

	/**
	 * Switches the key's page empty view to state 1, if that page is attached.
	 */
	public void showEmptyState(String url) {
		int currPage = indexOfCategory(url);
    	RelativeLayout layout = (RelativeLayout) fragment.viewPager.findViewWithTag(currPage);
    	if(layout != null){
    		PullDownListView listView = (PullDownListView) layout.findViewById(R.id.lv_image);
        	EmptyView emptyView = (EmptyView)listView.getEmptyView();
        	emptyView.setState(1);
    	}
	}

	public void showRetry(String url) {
//若ViewPager中已有内容，则不显示刷新按钮
		if(fragment.viewPager.getChildCount() > 0)
			return;
	        // Swaps the pager for a refresh button in the loading container and stores the key as
	        // the button's tag, which its click listener receives with the clicked view.
	        LinearLayout loadingContainer = (LinearLayout) fragment.getView().findViewById(R.id.ll);
	        loadingContainer.setOnClickListener(new ListHeaderClickListener(this));
	        loadingContainer.removeAllViews();
	        loadingContainer.setVisibility(View.VISIBLE);
	        fragment.getView().findViewById(R.id.vp).setVisibility(View.INVISIBLE);
	        View container = View.inflate(fragment.getActivity(), R.layout.refresh_view, null);
	        container.setBackgroundColor(Color.TRANSPARENT);
	        Button btn = (Button)container.findViewById(R.id.btn_refresh);
	        btn.setTag(url);
	        btn.setOnClickListener(new CategoryRefreshClickListener(this));

	        loadingContainer.addView(container);
	}
}
