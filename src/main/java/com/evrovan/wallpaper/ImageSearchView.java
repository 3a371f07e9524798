/*
 * Drives the wallpaper search panel, which holds a tag list with its own empty/loading view, a
 * search box, a search button and a collapsed search icon. initViews looks these up by id and must
 * run after inflation; setImageListView and setImageCategoryView must be called before any search
 * or slide, because the search and slide methods act on those views directly. startSearch hides
 * the keyboard, scrolls the image list back to x 0, clears it and asks it to search by keyword.
 * showSearchIcon and showResultList swap the panel and icon, guarded by the shared searchHidden
 * flag. Tags arrive through pendingTag, and categories are fetched by queuing a CategoryRequest on
 * NetworkManager.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evrovan.wallpaper.image.loader.DisplayImageOptions;
import com.evrovan.wallpaper.image.loader.DisplayImageOptionsBuilder;
import com.evrovan.wallpaper.image.loader.ImageLoader;
import com.evrovan.wallpaper.model.TagItem;
import com.evrovan.wallpaper.net.CategoryRequest;
import com.evrovan.wallpaper.net.NetworkManager;
import com.evrovan.wallpaper.util.DensityUtil;
import com.evrovan.wallpaper.util.LogUtil;

/**
 * 背景墙搜索
 * 搜索功能的封装，相关控件在这里找，包括搜藏标签、搜索按钮、搜索框
 */
public class ImageSearchView extends RelativeLayout
{
	ListView listView;
	SearchTagAdapter tagAdapter;
	private EditText searchEditText;
	private Button searchButton;
	private final int defaultColumns = 3;
	DisplayImageOptions displayOptions;
	ImageLoader imageLoader = ImageLoader.getInstance();
	LinearLayout listLayout;
	/**
	 * True while the tag panel is collapsed to the icon; showSearchIcon and showResultList each
	 * act only from the opposite state, so repeated calls do not restart their scroll animation.
	 */
	private boolean searchHidden = false;
	/**
	 * Set by markRefreshPending and consumed by refreshIfPending, which redraws the tag list at
	 * most once per mark.
	 */
	private boolean refreshPending = false;
	ImageView stripView;
	ImageView searchIconView;

	ImageListView imageListView;
	public Activity activity;
	ImageCategoryView imageCategoryView;

	/**
	 * Tag waiting to be added by applyPendingTag; null means nothing is waiting.
	 */
	TagItem pendingTag = null;

	public ImageSearchView(Context context)
	{
		super(context);
	}

	public ImageSearchView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ImageSearchView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Switches the list's empty view between a progress bar and the network-error panel. It needs
	 * initEmptyView to have run, since getEmptyView() is null until an empty view is set.
	 */
	final void showLoadingState(boolean loading)
	{
		if (loading)
		{
			listView.getEmptyView().findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
			listView.getEmptyView().findViewById(R.id.ll_net_err).setVisibility(View.GONE);
			((ImageView) listView.getEmptyView().findViewById(R.id.iv_net_err)).setImageDrawable(null);
		}
		else
		{
			listView.getEmptyView().findViewById(R.id.progress_bar).setVisibility(View.GONE);
			listView.getEmptyView().findViewById(R.id.ll_net_err).setVisibility(View.VISIBLE);
			((ImageView) listView.getEmptyView().findViewById(R.id.iv_net_err)).setImageResource(R.drawable.net_err);
		}
	}

	private void initSearchEdit()
	{
		searchEditText = (EditText) findViewById(R.id.et_search);
		DisplayMetrics metric = new DisplayMetrics();
		metric = this.getContext().getResources().getDisplayMetrics();
		// Left padding is one fifteenth of the screen width, e.g. 1080 px wide gives 72 px.
		int padding = metric.widthPixels / 15;
		searchEditText.setPadding(padding, 0, 0, 0);
		searchEditText.setOnFocusChangeListener(new EditTextFocusListener(this));
		searchEditText.setOnKeyListener(getEditTextOnKeyListener());
	}

	final void startSearch()
	{
		// Blank or whitespace-only input only shows a toast. The cast requires this view to live
		// in an Activity.
		if (searchEditText.getText().toString().trim().equals(""))
		{
			DensityUtil.showToast((Activity)this.getContext(), this.getContext().getString(R.string.please_input_key_word));
		}
		else
		{
			searchHidden = false;
			hideKeyboard();
			imageListView.setLoading(true);
			imageListView.setShowIndex(0);
			// Scrolls from the current offset back to x 0 over 600 ms, e.g. scrollX -864 gives dx
			// 864.
			imageListView.getScroller().startScroll(imageListView.getScrollX(), imageListView.getScrollY(),
					-imageListView.getScrollX(), 0, 600);
			imageListView.invalidate();
			// The runnable fires after the same 600 ms as the scroll. new Handler() binds to the
			// calling thread's Looper, so this must run on a Looper thread such as the UI thread.
			new Handler().postDelayed(new SearchDelayRunnable(this), 600);
			imageListView.clearImages();
			imageListView.searchByKeyword(searchEditText.getText().toString());
			imageListView.setLoading(true);
			// Clears the category selection, so imageCategoryView must already be set when a
			// search starts.
			imageCategoryView.clearSelection();
		}
	}

	private void initEmptyView()
	{
		// Inflated against listView for layout params but not attached, then added to the list's
		// parent instead, because AdapterView rejects addView of ordinary children.
		View v = ((Activity) this.getContext()).getLayoutInflater().inflate(R.layout.view_image_search_empty,
				listView, false);
		DisplayMetrics metric = new DisplayMetrics();
		metric = this.getContext().getResources().getDisplayMetrics();
		// Right padding is one fifth of the screen width, e.g. 1080 px gives 216 px.
		int padding = metric.widthPixels / 5;
		v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), padding, v.getPaddingBottom());
		v.findViewById(R.id.btn_refresh).setOnClickListener(new EmptyViewRefreshListener(this));

		((ViewGroup) listView.getParent()).addView(v);
		// ListView shows this view whenever the tag adapter is empty.
		listView.setEmptyView(v);
	}

	final void showSearchIcon()
	{
		if (!searchHidden)
		{
			searchHidden = true;
			// 4 is View.INVISIBLE.
			listLayout.setVisibility(4);
			searchIconView.setVisibility(View.VISIBLE);
			stripView.setVisibility(View.INVISIBLE);
			// dx is -width - scrollX so the scroll ends at x = -width. E.g. width 1080 and scrollX
			// -864 give dx -216, ending at -1080. The Scroller's default duration is used.
			imageListView.getScroller().startScroll(imageListView.getScrollX(), 0,
					-imageListView.getWidth() - imageListView.getScrollX(), 0);
			imageListView.invalidate();
		}
	}

	public void initViews()
	{
		// listView must be found before initEmptyView, which attaches the empty view to the list's
		// parent.
		listLayout = (LinearLayout) findViewById(R.id.layout_lst);
		listView = (ListView) findViewById(R.id.lv_search_tag);
		stripView = (ImageView) findViewById(R.id.iv_strip);
		initEmptyView();
		listView.setCacheColorHint(0);
		tagAdapter = new SearchTagAdapter(this);
		listView.setAdapter(tagAdapter);

		searchIconView = (ImageView) findViewById(R.id.iv_click_to_search_view);
		searchIconView.setOnClickListener(new SearchIconClickListener(this));

		initSearchEdit();
		searchButton = (Button) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(new SearchButtonClickListener(this));

		// The same drawable is used while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk and decoded as RGB_565, 2 bytes per pixel instead of 4.
		displayOptions = new DisplayImageOptionsBuilder().imageOnLoading(R.drawable.editor_recommend_net_err)
				.imageForEmpty(R.drawable.editor_recommend_net_err).imageOnFail(R.drawable.editor_recommend_net_err).cacheInMemory()
				.cacheOnDisk().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void showResultList()
	{
		if (searchHidden)
		{
			searchHidden = false;
			listLayout.setVisibility(View.VISIBLE);
			searchIconView.setVisibility(View.INVISIBLE);

			stripView.setVisibility(View.VISIBLE);

			listView.requestFocus();
			// Ends at four fifths of the width to the left over 200 ms. E.g. width 1080 and
			// scrollX -1080 give dx 216, ending at -864.
			imageListView.getScroller().startScroll(imageListView.getScrollX(), imageListView.getScrollY(),
					-imageListView.getWidth() * 4 / 5 - imageListView.getScrollX(), 0, 200);
			imageListView.invalidate();
		}
	}

	public void requestListFocus()
	{
		listView.requestFocus();
	}

	public void refreshIfPending()
	{
		if (refreshPending)
		{
			refreshPending = false;
			tagAdapter.notifyDataSetChanged();
		}
	}

	public void markRefreshPending()
	{
		listView.getChildCount();
		refreshPending = true;
	}

	public void requestCategories()
	{
		// The callback gets this view; the request goes to the shared NetworkManager queue.
		CategoryCallback categoryCallback = new CategoryCallback(this);
		CategoryRequest categoryRequest = new CategoryRequest();
		categoryRequest.setCallback(categoryCallback);
		NetworkManager.getInstance().addRequest(categoryRequest);
	}

	public void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Uses the search box's window token, so initSearchEdit must have run.
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}

	OnKeyListener getEditTextOnKeyListener()
	{
		return new EditTextKeyListener(this);
	}

	public void applyPendingTag()
	{
		// Adds at most one tag per call, then clears it so a second call adds nothing.
		if (pendingTag != null)
		{
			tagAdapter.addTag(pendingTag);
			tagAdapter.notifyDataSetChanged();
			pendingTag = null;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		LogUtil.debug("TAG", "old:" + oldh + " h:" + h);
		// Re-expands the list when the height grows by more than 100 px, e.g. 900 to 1500. oldh 0
		// on the first layout is excluded.
		if (h - oldh>100 && oldh != 0)// 高度明显增大时恢复搜索列表
		{
			showResultList();
		}
	}

	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}

	public void setImageCategoryView(ImageCategoryView imageCategoryView)
	{
		this.imageCategoryView = imageCategoryView;
	}

	public void setImageListView(ImageListView imageListView)
	{
		this.imageListView = imageListView;
	}
}
