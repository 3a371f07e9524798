/*
 * Fragment showing the thumbnail list with a banner header, a load-more footer and an empty view.
 * It registers as a result listener of its ImageRequestManager in onCreateView and builds the
 * views in onActivityCreated, then requests the first category. onComplete and onError route the
 * results to the list, footer and header refresh methods. Package classes reach back through the
 * package-private requestManager and itemClickListener: LoadMoreCallback and RetryClickListener3
 * send new requests, and HeaderClickListener and the adapter open previews. Registration comes
 * before the first request, and onDestroyView removes it.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.image.loader.DisplayOptions;
import com.evrovan.wallpaper.image.loader.DisplayOptionsBuilder;
import com.evrovan.wallpaper.image.loader.ImageLoader;
import com.evrovan.wallpaper.mainUiMechanism.callback.ObjectCallback;
import com.evrovan.wallpaper.model.WallpaperInfo;
import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Pingback;

public class ThumbnailFragment2 extends Fragment implements ObjectCallback {

	/**
	 * Shared with LoadMoreCallback and RetryClickListener3, which issue requests through it.
	 */
	ImageRequestManager requestManager = new ImageRequestManager();
	
	private ThumbnailHeaderView headerView;
	private ThumbnailBkg thumbnailBkg;
	private ThumbnailImageWall imageWall;
	private ThumbnailListView listView;
	private LinearLayout footerView;
	
    /**
     * The banner shows banner_default_bkg while loading, for an empty URI and on failure. Images
     * are cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of 4.
     */
    private DisplayOptions displayOptions = 
		new DisplayOptionsBuilder()
			.showImageOnLoading(R.drawable.banner_default_bkg)
			.showImageForEmptyUri(R.drawable.banner_default_bkg)
			.showImageOnFail(R.drawable.banner_default_bkg)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();		
    
	/**
	 * The adapter and HeaderClickListener both send item taps here.
	 */
	ItemClickListener itemClickListener = new PreviewClickListener(this);
	
	/**
	 * Needs listView and its empty view, which exist only once onActivityCreated has run.
	 */
	public void showNetworkError() {
		((EmptyView) listView.getEmptyView()).setState(1);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = View.inflate(getActivity(), R.layout.fragment_thumbnail_listview, null);
			
		// Registered here and removed in onDestroyView(), so results stop reaching this fragment after that
		// point.
		requestManager.addResultListener(this);
		
		return view;
	}

	@Override
	public void onComplete(Object info, ResultState rstate) {
		// Result type 1 puts the empty view into network-error state 1 with type 0. Any other type is
		// treated as data, and the header refreshes only if the list refresh did not throw.
		if (rstate.getResultType() == 1) {
			showNetworkError();
			setEmptyType(0);
		} else {
			final WallpaperInfo data = (WallpaperInfo) info;
			if (refreshList(data)) {
				showHeaderInfo();
			}
		}
	}

	@Override
	public void onError(Object info, final ResultState rstate) {
		// Type 4 refreshes only the footer, and type 2 refreshes the list and scrolls to the top;
		// other error types change nothing.
		switch (rstate.getResultType()) {
		case 4:
			final WallpaperInfo data1 = (WallpaperInfo) info;
			refreshFooter(data1);
			break;
		case 2:
			final WallpaperInfo data = (WallpaperInfo) info;
			refreshList(data);
			listView.setSelection(0);
			break;
		default:
			break;
		}
	}

	/**
	 * Null data leaves the views untouched and still returns true. Any exception while refreshing
	 * is caught and returns false, so onComplete then skips showHeaderInfo.
	 */
	public boolean refreshList(WallpaperInfo data) {
		Activity activity = getActivity();
		boolean displayFullList = true;
		try {
			if (data != null) {
				updateFooter(activity);
				listView.setSelection(0);
			}
		} catch (Exception e) {
			displayFullList = false;
			e.printStackTrace();
		}
		return displayFullList;
	}
	
	/**
	 * Sets the empty view's type; onComplete passes 0 after a network error.
	 */
	public void setEmptyType(int mode) {
		EmptyView emptyView = (EmptyView)listView.getEmptyView();
		emptyView.setType(mode);
	}
	
	// 刷新列表与底部状态
	public void refreshFooter(WallpaperInfo info) {
		// updateFooter also notifies the adapter, so the rows redraw along with the footer.
		updateFooter(getActivity());
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// These views come from the layout inflated in onCreateView, so getView() is non-null
		// here.
		thumbnailBkg = (ThumbnailBkg)getView().findViewById(R.id.thumbnail_bkg);
		imageWall = (ThumbnailImageWall)getView().findViewById(R.id.thumbnail_iw);
		listView = (ThumbnailListView)getView().findViewById(R.id.thumbnail_lv);

		// 初始化listView
		listView.setSelector(new ColorDrawable(0));
		listView.setThumbnailBkg(thumbnailBkg);
		listView.setThumbnailImageWall(imageWall);
		listView.setCacheColorHint(0);
		
		// setOverScrollMode exists only from API level 9.
		if (Build.VERSION.SDK_INT >= 9) {
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER); // 去除阴影圈
		}
		
		headerView = (ThumbnailHeaderView)View.inflate(getActivity(), R.layout.thumbnail_header_view, null);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams( 
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		// Header height is half the screen width, so a 1080 px screen gives 540 px. thumbnailBkg
		// is set up with the same value below so the background matches the header.
		int height = getResources().getDisplayMetrics().widthPixels / 2;
		params.height = height;
		headerView.setLayoutParams(params);

		listView.setSelector(new ColorDrawable(0));
		listView.setDividerHeight(0);
		listView.addThumbnailHeader(headerView);		
		initHeaderViews();
		
		initHeaderClick();
					
		footerView = (LinearLayout)getActivity().getLayoutInflater().inflate(R.layout.item_listview_imagewall_footer, null, false);
		listView.addFooterView(footerView);

		MultiTypeAdapter adapter = new MultiTypeAdapter(getActivity());
		adapter.setItemListener(itemClickListener);
		listView.setMultipleAdapter(adapter);
		listView.setMultipleAdapterType(0);
		bindAdapterListener(adapter);
		listView.setOnScrollListener(null);

		// The empty view is added to listView's parent, so the list must already sit in the
		// inflated layout.
		initEmptyView();

		thumbnailBkg.setup(getResources().getDisplayMetrics().widthPixels / 2);
		imageWall.setThumbnailBkg(thumbnailBkg);
	
		// Category "100" is stored in the repository before the request, so the footer pingback
		// reports it.
		String errCode = "100";
		
		WallpaperRepository.getInstance().setCurrentCateId(errCode);
		requestManager.requestImage(errCode);
	}

	/**
	 * Hides the header image and shows the caption and the half-ball row; showHeaderInfo repeats
	 * the first two steps on each refresh.
	 */
	public void initHeaderViews() {
		ImageView iv = (ImageView)headerView.findViewById(R.id.iv_text);
		iv.setVisibility(View.GONE);
		TextView iv2 = (TextView)headerView.findViewById(R.id.tv);
		iv2.setVisibility(View.VISIBLE);
		LinearLayout ll = (LinearLayout)headerView.findViewById(R.id.ll_half_ball);
		ll.setVisibility(View.VISIBLE);
	}

	private void initHeaderClick() {
		headerView.setOnClickListener(new HeaderClickListener(this));
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView, so results stop reaching this fragment once
		// its view is gone.
		requestManager.removeResultListener(this);
	}

	private void initEmptyView() {
		Activity activity = getActivity();
		// Inflated with listView only for layout params, then added to listView's parent, because
		// an AdapterView does not accept child views. setEmptyView then lets the list switch
		// between itself and this view by item count.
		EmptyView emptyView = (EmptyView)activity.getLayoutInflater().inflate(R.layout.view_image_list_empty, listView, false);
		emptyView.setOnClickListener(new EmptyClickListener3(this));
		emptyView.setBtnOnClickListener(new RetryClickListener3(this, emptyView));
		ViewGroup parent = (ViewGroup) listView.getParent();
		parent.addView(emptyView);
		listView.setEmptyView(emptyView);
	}

	private void bindAdapterListener(MultiTypeAdapter adapter) {
		adapter.setFooterListener(new LoadMoreCallback(this));
	}
	
	/**
	 * The banner image is loaded from the repository pic url. The caption is AppUtil.formatDate(id),
	 * two spaces, then getWallpaperSubject().
	 */
	public void showHeaderInfo() {
		
		final String title = WallpaperRepository.getInstance().getWallpaperPicUrl();
		WallpaperRepository.getInstance().getWallpaperDesc();
		ImageView bkgView = thumbnailBkg.getBkgImageView();
		
		ImageView iv = (ImageView)headerView.findViewById(R.id.iv_text);
		TextView iv2 = (TextView)headerView.findViewById(R.id.tv);
		iv.setVisibility(View.GONE);
		iv2.setVisibility(View.VISIBLE);
				
		bkgView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 加载显示banner图片
		if (title != null && bkgView != null) {
			// Loads the repository picture URL into the background view with displayOptions, so
			// loading or a failure shows the default banner.
			ImageLoader.getInstance().displayImage(title, bkgView, displayOptions);
		}
		long wallpaperId = WallpaperRepository.getInstance().getWallpaperId();
		String wallpaperAuthor = WallpaperRepository.getInstance().getWallpaperSubject();
		iv2.setText(AppUtil.formatDate(wallpaperId) + "  " + wallpaperAuthor);
	}
	
	/**
	 * Notifies the adapter, then sets the footer. Page 1 is treated as the last page: the loading
	 * footer is hidden, the load-complete text is shown and pingback 27 is sent with the current
	 * category. Any other page shows the loading footer again.
	 */
	private void updateFooter(Activity activity) {
		
		listView.getMultipleAdapter().notifyDataSetChanged();
		
		// 是否最后一页
		if (WallpaperRepository.getInstance().getCurrentPage() == 1) {
			footerView.findViewById(R.id.layout_footer).setVisibility(View.GONE);
			footerView.findViewById(R.id.tv_load_complete).setVisibility(View.VISIBLE);
			Pingback.getInstance().send(27, 
					WallpaperRepository.getInstance().getCurrentCateId());
		} else {
			footerView.findViewById(R.id.layout_footer).setVisibility(View.VISIBLE);
			footerView.findViewById(R.id.tv_load_complete).setVisibility(View.GONE);
		}
	}

}
