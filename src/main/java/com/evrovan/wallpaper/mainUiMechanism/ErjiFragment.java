/*
 * Hosts a tabbed pager of wallpaper categories and connects it to the data layer and the
 * presenter. Pages are built on demand in createPage through the presenter, while
 * ImageRequestManager issues the requests and reports back through the StatusCallback methods,
 * which pass the results to the presenter. Shared state is kept in the WallpaperRepository
 * singleton: the selected tab index and, for each tab key, a CategoryInfo with the saved scroll
 * position, the pending update count and the footer state. The lifecycle order matters: onAttach
 * fetches the toolbar actions, onCreate reads the screen width, onCreateView registers for
 * results, onActivityCreated builds the views and starts loading, and onDestroy unregisters and
 * clears the repository caches.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.wallpaper.MainActivity1_4;
import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.mainUiMechanism.callback.StatusCallback;
import com.evrovan.wallpaper.model.CategoryInfo;
import com.evrovan.wallpaper.model.ImageInfo;
import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.util.Pingback;

/**
 * Besides acting as the page factory given to TitledPagerAdapter, it receives list scroll
 * directions through onScrollUp and onScrollDown, because createListView registers this fragment
 * on every page's list.
 */
public class ErjiFragment extends Fragment implements ViewPager.OnPageChangeListener, StatusCallback, PageFactory, RefreshCallback {
	
	public ErjiPagePresenter presenter;
	
	MainViewPager viewPager;
	PagerSlidingTabStrip tabStrip;
	/**
	 * Stays null until onAttach; the panel, search and tools click listeners call through it.
	 */
	LoadStateListener toolbarActions = null;
	/**
	 * Set in onActivityCreated; the presenter moves it to hide or show it, and its update_result
	 * text view shows the update-count messages.
	 */
	View titleBar;

	/**
	 * Width of the display in pixels, read in onCreate; getScrollEdge and the loading spinner size
	 * depend on it.
	 */
	int screenWidth = 0;
	
	/**
	 * Selected index captured when a drag starts, compared with the index after the pager settles.
	 */
	private int savedPageIndex = 0;
	private boolean isDragging = false;

	/**
	 * Sends tab, group, page and banner requests; results arrive only after onCreateView has
	 * registered this fragment.
	 */
	ImageRequestManager dataHelper;
	ItemClickListener imageClickListener;
	/**
	 * These two are set on the search and category icons first, then replaced in
	 * onActivityCreated.
	 */
	private View.OnClickListener searchClickListener = new SearchClickListener(this);
	private View.OnClickListener categoryClickListener = new CategoryClickListener(this);


	/**
	 * Helper, presenter and item listener are built at construction, so they exist before any
	 * lifecycle callback uses them.
	 */
	public ErjiFragment() {
		dataHelper = new ImageRequestManager();
		presenter = new ErjiPagePresenter(this);
		imageClickListener = new ImageItemClickListener(this);
	}

	@Override
	public View createPage(ViewGroup container, int position) {
		// With no tag at this position the method returns null and adds nothing to the container.
		ImageInfo item = WallpaperRepository.getInstance().getTagAt(position);
		if (item == null) {
			return null;
		}
		View view = presenter.createListView(getActivity(), position, item.key);

		// The Integer position tag lets updateCurrentPage and the presenter's
		// findViewWithTag(index) lookups find this page again.
		view.setTag(Integer.valueOf(position));
		container.addView(view);

		// Below API 11 the page is refreshed through updateCurrentPage, which looks only at the
		// pager's current item.
		if (Build.VERSION.SDK_INT < 11) {
			updateCurrentPage(container);
		}else {
			PullDownListView listView = (PullDownListView) view.findViewById(R.id.lv_image);
			// The key tag lets destroyPage save this page's scroll position under the right group.
			listView.setTag(item.key);
			
			CategoryInfo groupInfo = WallpaperRepository.getInstance().getGroupInfo(item.key);
			// A null or empty group triggers a full list request whose result reaches
			// onGroupLoaded; otherwise the cached items are redrawn.
			if (groupInfo == null || groupInfo.items == null || groupInfo.items.size() == 0) {
				dataHelper.requestGroupList(item.key, item.text);
			}else {
				MultiTypeAdapter adapter = listView.getMultipleAdapter();
				adapter.notifyDataSetChanged();
				// Restores the first visible row that destroyPage saved when this page was last
				// removed.
				listView.setSelection(groupInfo.scrollPosition);
				// sortOrder 0 keeps the loading footer; any other value shows the load-complete
				// text.
				if (groupInfo.sortOrder == 0 ) {
					presenter.setFooterVisible(true, listView.getFooterView());
				}else {
					presenter.setFooterVisible(false, listView.getFooterView());
				}
				int currentPage = WallpaperRepository.getInstance().getSelectedIndex();
				// Only the selected page shows the count, and zeroing the flag keeps the message
				// from showing again when the page is rebuilt.
				if (groupInfo.flag != 0 && currentPage == position) {
					String content = getActivity().getString(R.string.update_wp_count, groupInfo.flag);
					TextView textView = (TextView) titleBar.findViewById(R.id.update_result);
					presenter.showMessage(content, textView);
					groupInfo.flag = 0;
				}
			}
			if (item != null) {
				// The banner is requested every time a page is created, whether or not its list
				// was cached.
				dataHelper.requestGroupBanner(item.key);
			}
		}
		
		return view;
	}

	/**
	 * Goes through the attached pages, recycles the thumbnails of every page except the current
	 * one, and then refreshes the current page the way createPage does. It does not check whether
	 * the page is selected before showing the update count, because this page is by definition the
	 * current item.
	 */
	private void updateCurrentPage(ViewGroup container) {
		int childCount = container.getChildCount();
		RelativeLayout currentItem = null;
		RelativeLayout currentView = null;
		int currentPage = ((MainViewPager)container).getCurrentItem();
		int currentPageIndex = -1;
		for (int i = 0; i < childCount ; i++) {
			currentItem = (RelativeLayout) container.getChildAt(i);
			Object tag = currentItem.getTag();
			// Children without the Integer tag that createPage sets are skipped.
			if (tag == null) {
				continue;
			}
			int pageIndex = (Integer) tag;
			if (pageIndex != currentPage) {
				ThumbnailRecycler.recycleThumbnails(currentItem, pageIndex);
			}else {
				currentView = currentItem;
				currentPageIndex = pageIndex;
			}
		}
		if (currentView != null) {
			PullDownListView listView = (PullDownListView) currentView.findViewById(R.id.lv_image);
			// currentPageIndex holds the current page's index here.
			WallpaperRepository.getInstance().setChecked(currentPageIndex, false);

			ImageInfo item = WallpaperRepository.getInstance().getTagAt(currentPage);
			if (item != null) {
				CategoryInfo groupInfo = WallpaperRepository.getInstance().getGroupInfo(item.key);
				if (groupInfo == null || groupInfo.items == null || groupInfo.items.size() == 0) {
					dataHelper.requestGroupList(item.key, item.text);
				}else {
					MultiTypeAdapter adapter = listView.getMultipleAdapter();
					adapter.notifyDataSetChanged();
					listView.setSelection(groupInfo.scrollPosition);
					if (groupInfo.sortOrder == 0 ) {
						presenter.setFooterVisible(true, listView.getFooterView());
					}else {
						presenter.setFooterVisible(false, listView.getFooterView());
					}

					if (groupInfo.flag != 0) {
						String content = getActivity().getString(R.string.update_wp_count, groupInfo.flag);
						TextView textView = (TextView) titleBar.findViewById(R.id.update_result);
						presenter.showMessage(content, textView);
						groupInfo.flag = 0;
					}
				}
				if (item != null) {
					dataHelper.requestGroupBanner(item.key);
				}
			}
		}
	}


	/**
	 * Counts the child views the pager has attached, which is not the adapter's total tab count.
	 */
	public int getPageCount() {
		return viewPager.getChildCount();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registered before onActivityCreated sends the first request, so no result arrives while
		// the fragment is unregistered.
		dataHelper.addPageListener(this);
		View contentView = View.inflate(getActivity(), R.layout.erji_layout, null);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The fragment must be created with arguments holding title_name, cate_id and
		// cate_id_first; getArguments() is used below without a null check.
		View contentView = getView();
		titleBar = contentView.findViewById(R.id.layout_titlebar);

		viewPager = (MainViewPager) contentView.findViewById(R.id.vp);
		((MainActivity1_4)getActivity()).getUiController();
		viewPager.setAdapter(new TitledPagerAdapter(this));
		tabStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.strip);
		tabStrip.setOnPageChangeListener(this);
		tabStrip.setViewPager(viewPager);
		
		ImageView iv_search = (ImageView) contentView.findViewById(R.id.iv_search);
		ImageView iv_category = (ImageView) contentView.findViewById(R.id.iv_category);
		iv_search.setOnClickListener(searchClickListener);
		iv_category.setOnClickListener(categoryClickListener);
		tabStrip.notifyDataSetChanged();

		// The spinner stays until onTabsLoaded either clears it or swaps it for the retry view.
		presenter.showLoading();

		String cateId = getArguments().getString("cate_id");
		String firstCateId = getArguments().getString("cate_id_first");
		dataHelper.requestWallpaperUpdate(cateId, firstCateId);

		final String category = getArguments().getString("title_name");
		TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
		tv_title.setText(category);
		ImageView iv_paper = (ImageView) contentView.findViewById(R.id.iv_tools);
		iv_paper.setOnClickListener(new ToolsClickListener(this));

		// setOnClickListener replaces the listener set above, so this icon and the search icon
		// below forward their clicks to toolbarActions.
		ImageView iv_categoryPanel = (ImageView) contentView.findViewById(R.id.iv_category);
		iv_categoryPanel.setOnClickListener(new CategoryPanelClickListener(this));

		ImageView iv_searchPanel = (ImageView) contentView.findViewById(R.id.iv_search);
		iv_searchPanel.setOnClickListener(new SearchPanelClickListener(this));
	}


	@Override
	public void onPageScrollStateChanged(int i) {
		// Drag start: remember where the user began.
		if (i == ViewPager.SCROLL_STATE_DRAGGING) {
			savedPageIndex = WallpaperRepository.getInstance().getSelectedIndex();
			isDragging = true;
		}else if(i == ViewPager.SCROLL_STATE_IDLE){
			// Only moves begun by a drag are reported; page changes made in code reach IDLE with
			// isDragging false.
			if (isDragging) {
				int currentPageIndex = WallpaperRepository.getInstance().getSelectedIndex();
				// Compares the index stored by onPageSelected with the one saved at drag start.
				// Dragging from tab 2 to tab 3 sends 115 with tab 3's id, dragging back to tab 1
				// sends 116, and settling on tab 2 again sends nothing.
				if (currentPageIndex > savedPageIndex) {
					String cateId = WallpaperRepository.getInstance().getTagIdAt(currentPageIndex);
					if (cateId != null) {
						Pingback.getInstance().send(115, cateId);
					}
				}else if(currentPageIndex < savedPageIndex){
					String cateId = WallpaperRepository.getInstance().getTagIdAt(currentPageIndex);
					if (cateId != null) {
						Pingback.getInstance().send(116, cateId);
					}
				}
			}
			// Cleared on every idle so the next settle is not counted unless a new drag begins.
			isDragging = false;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,  int positionOffsetPixels) {
	}
	
	/**
	 * True while showLoading or showRetry has the loading container visible; clearLoadingView
	 * hides it.
	 */
	public boolean isLoadingVisible() {
		View loadingView = getView().findViewById(R.id.ll);
		return loadingView.getVisibility() == View.VISIBLE;
	
	}

	@Override
	public void onPageSelected(int position) {
		// Stored first because onPageScrollStateChanged and createPage read the selected index
		// from the repository.
		WallpaperRepository.getInstance().setSelectedIndex(position);
		if (Build.VERSION.SDK_INT < 11) {
			updateCurrentPage(viewPager);
		}else {
			// On API 11 and above only the pending update count is shown; the page itself was
			// already filled by createPage.
			CategoryInfo groupInfo = WallpaperRepository.getInstance().getGroupAt(position);
			if (groupInfo != null && groupInfo.flag != 0) {
				String content = getActivity().getString(R.string.update_wp_count, groupInfo.flag);
				TextView textView = (TextView) titleBar.findViewById(R.id.update_result);
				presenter.showMessage(content, textView);
				groupInfo.flag = 0;
			}
		}
	}

	@Override
	public void destroyPage(ViewGroup container, int position, Object object) {
		RelativeLayout currentItem = (RelativeLayout) object;

		PullDownListView listView = (PullDownListView) currentItem.findViewById(R.id.lv_image);
		// The first visible row is saved under the list's key so createPage can restore it with
		// setSelection.
		int listTopY = listView.getFirstVisiblePosition();
		Object tag = listView.getTag();
		if (tag != null) {
			// The tag is the key set in createPage; concatenating with an empty string turns it
			// back into a String for the lookup.
			CategoryInfo groupInfo = WallpaperRepository.getInstance().getGroupInfo(tag + "");
			if (groupInfo != null) {
				groupInfo.scrollPosition = listTopY;
			}
		}

		// The view is removed only after its scroll position has been read.
		container.removeView((View) object);
	}
	
	/**
	 * Scrolling a list up hides the title bar and scrolling down shows it; the presenter's flag
	 * keeps repeated events from animating again.
	 */
	@Override
	public void onScrollUp() {
		presenter.hideTitleBar();
	}

	
	@Override
	public void onScrollDown() {
		presenter.showTitleBar();
	}
	
	/**
	 * The index is ignored; the pull-down refresh always reloads the selected group.
	 */
	public void reloadData(int index) {
		dataHelper.reloadSelectedGroup();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must be MainActivity1_4, or the cast throws.
		toolbarActions = ((MainActivity1_4) activity).getUiController();
	}
	
	/**
	 * Returns 0 at the left edge, 1 at the right edge and -1 in between. With 4 tabs and a 1080 px
	 * screen the right edge is (4 - 1) * 1080 = 3240, so a scrollX of 3240 gives 1.
	 */
	public int getScrollEdge() {
		int scrollEdge;
		// Checked first, so a one-page pager, whose end is also 0, returns 0.
		if (viewPager.getScrollX() == 0) {
			scrollEdge = 0;
		}else {
			int end = (viewPager.getAdapter().getCount() - 1)*screenWidth;
			if (viewPager.getScrollX() == end) {
				scrollEdge = 1;
			}else {
				scrollEdge = -1;
			}
		}
		return scrollEdge;
	}

	/**
	 * The index is ignored; the next page of the selected group is requested.
	 */
	public void reloadTabs(int index) {
		dataHelper.requestGroupNextPage();
	}

	/**
	 * Requests the selected tab's list and banner again; the index argument is ignored, and the
	 * repository must have a tag at the selected index.
	 */
	public void reloadCurrentPage(int index){
		WallpaperRepository repository = WallpaperRepository.getInstance();
		int currentIndex = repository.getSelectedIndex();
		ImageInfo imageInfo = repository.getTagAt(currentIndex);
		dataHelper.requestGroupList(imageInfo.key, imageInfo.text);
		dataHelper.requestGroupBanner(imageInfo.key);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onActivityCreated, so the width is known before showLoading sizes
		// the spinner from it.
		screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * These are StatusCallback methods: each reports a load result for the key it was loaded under.
	 */
	@Override
	public void onTabsLoaded(String url, ResultState result) {
		// A result type of 1 shows the retry view; any other type drops the loading view and
		// rebuilds the pager from the new tabs.
		if (result.getResultType() == 1) {
			presenter.showRetry(url);
		}else {
			presenter.clearLoadingView();
			presenter.resetPages();
		}
	}

	@Override
	public void onBannerLoaded(String url, ResultState result) {
		// The banner is drawn for every result type except 1.
		if (result.getResultType() != 1) {
			presenter.loadBanner(url);
		}
	}
	
	@Override
	public void onGroupLoaded(String url, ResultState result) {
		// Both branches send pingback 121; type 1 switches the page's empty view to state 1
		// instead of redrawing the list.
		if (result.getResultType() == 1) {
			presenter.showEmptyState(url);
			Pingback.getInstance().send(121, url);
		}else {
			boolean hasNetwork = result.isRefreshed();
			presenter.refreshUpdatedPage(url, hasNetwork);
			Pingback.getInstance().send(121, url);
		}
	}
	
	@Override
	public void onNextPageLoaded(String url, ResultState result) {
		if (result.getResultType() == 1) {
			Pingback.getInstance().send(120, url);
		}else {
			// Type 2 redraws the page, scrolls it to the top and sends 121; type 4 redraws it in
			// place and sends 120. Other types only reach this switch and do nothing.
			switch (result.getResultType()) {
			case 2:
				boolean hasNetwork = result.isRefreshed();
				presenter.refreshUpdatedPage(url, hasNetwork);
				Pingback.getInstance().send(121, url);
				break;
			case 4:
				presenter.refreshPage(url);
				Pingback.getInstance().send(120, url);
				break;
			}
		}
	}
	
	@Override
	public void onGroupReloaded(String url, ResultState result) {
		// Type 7 shows the network error text; types 9 and 8 also request the selected tab's
		// banner again. Type 8 redraws the page with its update count, and any other type is
		// ignored.
		if (result.getResultType() == 7) {
			presenter.showUpdateResult(url, getString(R.string.net_err));
		}else if(result.getResultType() == 9){
			presenter.showUpdateResult(url, getString(R.string.cur_wp_is_new));
			int currentIndex = WallpaperRepository.getInstance().getSelectedIndex();
			ImageInfo imageInfo = (ImageInfo) WallpaperRepository.getInstance().getItems().get(currentIndex);
			dataHelper.requestGroupBanner(imageInfo.key);
		}else if(result.getResultType() == 8){
			presenter.showPageUpdate(url);
			int currentIndex = WallpaperRepository.getInstance().getSelectedIndex();
			ImageInfo imageInfo = (ImageInfo) WallpaperRepository.getInstance().getItems().get(currentIndex);
			dataHelper.requestGroupBanner(imageInfo.key);
		}
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters so the request manager stops calling into the destroyed fragment.
		dataHelper.removePageListener(this);
		// The repository is a singleton, so its caches outlive the fragment unless they are
		// cleared here.
		WallpaperRepository.getInstance().clearCaches();
	}
	
	/**
	 * Drops all cached data, empties the pager and tab strip, shows the spinner, and then sends
	 * the same start request as onActivityCreated. Finally it makes sure the title bar is showing.
	 */
	public void refreshAll() {
		WallpaperRepository.getInstance().clearCaches();
		viewPager.getAdapter().notifyDataSetChanged();
		tabStrip.notifyDataSetChanged();
		presenter.showLoading();
		
		final String category = getArguments().getString("title_name");
		TextView tv_title = (TextView) getView().findViewById(R.id.tv_title);
		tv_title.setText(category);
		String cateId = getArguments().getString("cate_id");
		String firstCateId = getArguments().getString("cate_id_first");
		dataHelper.requestWallpaperUpdate(cateId, firstCateId);
		presenter.showTitleBar();
		
	}
}
