/*
 * Hot wallpaper page: builds a thumbnail list with a background view, a header image and a
 * load-more footer, then requests wallpapers and the banner for category "0". As a StringCallback
 * it registers with its ImageRequestManager in onCreateView and unregisters in onDestroyView.
 * Responses drive the UI by the ResultState type: type 1 shows the empty view on success and is
 * ignored otherwise, and other types refresh the list or the footer. Views are found only in
 * onActivityCreated, which also sends the first requests. Paging runs through ListLoadCallback,
 * item clicks through ThumbnailItemOpener, and the retry button through EmptyRetryListener.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.image.loader.DisplayOptions;
import com.evrovan.wallpaper.image.loader.DisplayOptionsBuilder;
import com.evrovan.wallpaper.image.loader.ImageLoader;
import com.evrovan.wallpaper.loader.BannerInfo;
import com.evrovan.wallpaper.mainUiMechanism.callback.StringCallback;
import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.util.ImageOptions;
import com.evrovan.wallpaper.util.Pingback;

public class HotFragment extends Fragment implements StringCallback {

	/**
	 * Package-private so that EmptyRetryListener and ListLoadCallback can send requests through
	 * the same manager.
	 */
	ImageRequestManager imageRequestManager = new ImageRequestManager();
	
	private LinearLayout footerView;
	private ThumbnailListView listView;
	
	private ThumbnailBkg thumbnailBkg;
	private ThumbnailImageWall imageWall;
	private ThumbnailHeaderView headerView;

	/**
	 * Unlike list thumbnails, the background keeps full ARGB_8888 colour, skips the memory cache
	 * and clears the view before each load.
	 */
	public final DisplayOptions bkgOptions = new DisplayOptionsBuilder()
			    .showImageOnLoading(R.drawable.banner_default_bkg)
			    .showImageForEmptyUri(R.drawable.banner_default_bkg)
			    .showImageOnFail(R.drawable.banner_default_bkg)
			    .cacheOnDisk(true).resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_thumbnail_listview, null);
		// Registered here and removed in onDestroyView(), so callbacks stop once that runs.
		imageRequestManager.addCategoryListener(this);
		return view;
	}
	
	/**
	 * The bannerInfo argument is not read; both URLs come from WallpaperRepository, and each image
	 * loads only if its view was found.
	 */
	public void updateBanner(BannerInfo bannerInfo) {
		
		ImageView iv = thumbnailBkg.getBkgImageView();
		ImageView textView = (ImageView)headerView.findViewById(R.id.iv_text);
        
        String bkgUrl = WallpaperRepository.getInstance().getThumbnailUrl();
        String textUrl = WallpaperRepository.getInstance().getPreviewUrl();
        
        if(iv != null)
			ImageLoader.getInstance().displayImage(bkgUrl, iv, bkgOptions);
        
        if(textView != null)
			ImageLoader.getInstance().displayImage(textUrl, textView, ImageOptions.TEXT);
	}
	
	@Override
	public void onResponse(BannerInfo bannerInfo, ResultState state) {
		// Result type 1 skips the banner update; onSuccess treats the same type as an empty
		// result.
		if(state.getResultType() != 1)
			updateBanner(bannerInfo);
	}
	
	@Override
	public void onSuccess(String response, ResultState state) {
		if (state.getResultType() == 1) {
			showEmptyView();
		} else {
			state.isRefreshed();
			refreshList();
		}
	}

	@Override
	public void onFailure(String msg, ResultState state) {
		// Type 1 failures are ignored. Type 4 only refreshes the footer, while type 2 also
		// refreshes the list and jumps to the top.
		if( state.getResultType() == 1)
			return;
		
		switch (state.getResultType()) {
		case 4:
			updateFooter();
			break;
		case 2:
			refreshList();
			listView.setSelection(0);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Cleared before any request is sent, so the list data read from the repository starts out
		// empty.
		WallpaperRepository.getInstance().setSelectedIds(null);
		WallpaperRepository.getInstance().setCurrentLabel(null);

		thumbnailBkg = (ThumbnailBkg)(getView().findViewById(R.id.thumbnail_bkg));
		imageWall = (ThumbnailImageWall)(getView().findViewById(R.id.thumbnail_iw));
		
		listView = (ThumbnailListView) getView().findViewById(R.id.thumbnail_lv);
		listView.setSelector(new ColorDrawable(0));
		listView.setCacheColorHint(0);
		listView.setDividerHeight(0);
		listView.setThumbnailBkg(thumbnailBkg);
		listView.setThumbnailImageWall(imageWall);
		
		// setOverScrollMode exists only from API 9, hence the version guard.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD )
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		// The header height is half the screen width; a 1080 px screen gives 540 px, and
		// thumbnailBkg.setup later receives the same value.
		final int headerHeight = getResources().getDisplayMetrics().widthPixels / 2;
        headerView = (ThumbnailHeaderView) View.inflate(getActivity(), R.layout.thumbnail_header_view, null);
        LayoutParams aLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        aLayout.height = headerHeight;
        headerView.setLayoutParams(aLayout);
        listView.addThumbnailHeader(headerView);
        
        initHeaderClick();

		footerView = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.item_listview_imagewall_footer, null, false);
		listView.addFooterView(footerView);
		
		MultiTypeAdapter multiAdapter = new MultiTypeAdapter(getActivity());
		multiAdapter.setItemListener(itemClickListener);
		listView.setMultipleAdapter(multiAdapter);
		listView.setMultipleAdapterType(1);
		initFooterListener(multiAdapter);
		listView.setOnScrollListener(null);
		
		// The empty view is added to the list's parent, so listView must already sit inside a
		// ViewGroup at this point.
		addEmptyView();
		
		thumbnailBkg.setup(getResources().getDisplayMetrics().widthPixels / 2);
		imageWall.setThumbnailBkg(thumbnailBkg);
		
	    // The current category "0" is stored before both requests, and EmptyRetryListener retries
	    // with the same id.
	    WallpaperRepository.getInstance().setCurrentCateId("0");
	    imageRequestManager.requestWallpaperLoad("0");
	    imageRequestManager.requestBanner("0");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView, so no callback reaches this fragment after
		// its views are gone.
		imageRequestManager.removeCategoryListener(this);
	}
	
	public void refreshList() {
        updateFooter();
        listView.setSelection(0);
      }
    
	public void showEmptyView() {
		// The cast needs the EmptyView that addEmptyView installed; state 1 is undone by the 0
		// that EmptyRetryListener sets.
		EmptyView emptyView = (EmptyView) listView.getEmptyView();
		emptyView.setState(1);
      }
    
	private void addEmptyView() {
		EmptyView emptyView = (EmptyView) getActivity().getLayoutInflater().inflate(R.layout.view_image_list_empty, listView, false);
		emptyView.setOnClickListener(new ThumbnailEmptyListener(this));
		emptyView.setBtnOnClickListener(new EmptyRetryListener(this, emptyView));
		((ViewGroup) listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
      }

	private void updateFooter() {
		listView.getMultipleAdapter().notifyDataSetChanged();
		// Filter id 1 marks the end of the data: the footer swaps its loading layout for a
		// completion label and sends pingback 27 with the current category id. ListLoadCallback
		// pages only while the id is 0.
		if (WallpaperRepository.getInstance().getFilterId() == 1 ) {
			footerView.findViewById(R.id.layout_footer).setVisibility(View.GONE);
			footerView.findViewById(R.id.tv_load_complete).setVisibility(View.VISIBLE);
			Pingback.getInstance().send(27, WallpaperRepository.getInstance().getCurrentCateId());
		} else {
			footerView.findViewById(R.id.layout_footer).setVisibility(View.VISIBLE);
			footerView.findViewById(R.id.tv_load_complete).setVisibility(View.GONE);
		}
	}
	
	private void initHeaderClick() {
		headerView.setOnClickListener(new ThumbnailHeaderClickListener(this));
	}
	
	/**
	 * Set at construction, so the opener already exists when onActivityCreated hands it to the
	 * adapter.
	 */
	private ItemClickListener itemClickListener = new ThumbnailItemOpener(this);
	private void initFooterListener(MultiTypeAdapter adapter) {
		adapter.setFooterListener(new ListLoadCallback(this));
	}
}
