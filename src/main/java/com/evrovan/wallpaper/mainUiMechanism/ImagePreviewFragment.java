/*
 * Shows wallpapers full-screen in an ImageViewPager. When the activity is created, the PreviewType
 * argument becomes a numeric type from 0 to 9, which is stored in the ImageLoader singleton.
 * resolveCurrentIndex and countItems read that type back to pick the start page and page count.
 * onActivityCreated then wires the share panel, the action buttons and a close-system-dialogs
 * receiver before it builds the pager adapter. Actions on the shown wallpaper find its
 * ImageViewGroup by the tag currentPosition. Leaving the screen goes through finishWithResult,
 * which stops loading and returns two flags to the caller. For types 5 and up the fragment also
 * listens for repository data changes until onDestroy.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrovan.wallpaper.DatuImageView;
import com.evrovan.wallpaper.ImageOperateLayout;
import com.evrovan.wallpaper.ImageViewGroup;
import com.evrovan.wallpaper.ImageViewPager;
import com.evrovan.wallpaper.OnExitListener;
import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.WallpaperApplication;
import com.evrovan.wallpaper.WallpaperPagerAdapter2;
import com.evrovan.wallpaper.cache.ImageListener;
import com.evrovan.wallpaper.cache.ImageLoader;
import com.evrovan.wallpaper.datumgr.CurrentActivity;
import com.evrovan.wallpaper.datumgr.SharePanel;
import com.evrovan.wallpaper.datumgr.StateListener;
import com.evrovan.wallpaper.datumgr.TextTapListener;
import com.evrovan.wallpaper.datumgr.WechatShare;
import com.evrovan.wallpaper.datumgr.lockscreen.SetterSelector;
import com.evrovan.wallpaper.lock.background.BackgroundManager;
import com.evrovan.wallpaper.lock.background.BackgroundTasks;
import com.evrovan.wallpaper.lock.util.SystemUtils;
import com.evrovan.wallpaper.model.CategoryInfo;
import com.evrovan.wallpaper.model.OnDataChangedListener;
import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Pingback;
import com.evrovan.wallpaper.util.PreviewType;

import java.io.File;

/**
 * Full-screen pager of wallpapers. The request type taken from the arguments decides the start
 * index, the page count and whether all pages are loaded.
 */
public class ImagePreviewFragment extends Fragment implements OnDataChangedListener, MessageListener {
	
	ImageViewPager viewPager;
	WallpaperPagerAdapter2 pagerAdapter;
	/**
	 * Callbacks are built once per fragment and handed to the adapter, repository and share panel;
	 * each keeps a reference to this fragment.
	 */
	private ImageListener pageChangeCallback = new PreviewLoadListener(this);
	/**
	 * Pager position of the shown wallpaper; also the tag that pages are found by.
	 */
	int         currentPosition;
	private OnExitListener wallpaperCallback = new WallpaperSetCallback(this);
	WechatShare  wechatShare;
	StateListener  dataCallback = new PreviewStateListener(this);
	/**
	 * Set in onActivityCreated and recomputed by updateItemCount.
	 */
	boolean  allPagesLoaded = false;
	private boolean nextPageLoaded = false;
	private boolean wallpaperPreviewed = false;
	int pageCount = 0;	
    private TextTapListener operateCallback = new EditShareTextListener(this);
    SharePanel    sharePanel;
    ImageSaver      imageSaver;
    PageStateListener host;
    private BroadcastReceiver dialogCloseReceiver;
    boolean resumed;
    boolean needsRefresh;
    /**
     * Starts at 5 and is replaced by SetterSelector.detectStrategy in onActivityCreated.
     */
    int wallpaperMode = 5;
    File tempFile;
    AlertDialog progressDialog;
    
    //parse the value of type from bundle
    private int resolveRequestType() {
    	int type = 0;
    	PreviewType  value;
		// With no type argument the result is 0.
		if (this.getArguments().getSerializable("type") != null) {
			value = (PreviewType) this.getArguments().getSerializable("type");
			switch (value) {
			case MY_HOT_MAINPAGE :
				type = 0;
				break;
			case MY_DIALY_MAINPAGE :
				type = 1;
				break;
			case MY_DIALY :
				type = 1;
				break;
			// Gives 2 only when the search flag is true; otherwise the type stays 0.
			case MY_SEARCH_OR_CATE :
				if (this.getArguments().getBoolean("search", false)) {
					type = 2;
				} 
				break;
			case MY_RECOMMENDED    :
				type = 3;
				break;
			case MY_ERJI_CATE :
				type = 4;
				break;
			case MY_SCAN:
				type = 5;
				break;
			case MY_AUTO_CHANGE:
				type = 6;
				break;
			case MY_DOWNLOAD:
				type = 7;
				break;
			case MY_ZHUSHOU:
				type = 8;
				break;
			case MY_IMPORT:
				type = 9;
				// Enum values not listed leave the type at 0.
				break;
			}
		}
		return type;
    }

    private int resolveCurrentIndex() {
    	int index = -1;
    	int type;
    	// Reads the type that onActivityCreated has just stored, so it must run after setType.
    	type = ImageLoader.getInstance().getType();
    	switch(type) {
    	case 0:
    		// Types 0, 3 and 4 shift the given index by one, matching the one extra page
    		// countItems adds for those types: index 4 opens page 5.
    		index = this.getArguments().getInt("index") + 1;
    		break;
    	case 1:
    		if ((PreviewType)this.getArguments().getSerializable("type") ==
    		PreviewType.MY_DIALY_MAINPAGE) {
    			index = this.getArguments().getInt("index");
    		} else {
    			int position = this.getArguments().getInt("position");
    			int id = this.getArguments().getInt("index");
    			// A position of -1 opens the first page; any other position is turned into a pager
    			// index by the repository from the position and the id.
    			if (position == -1) {
    				index = 0;
    			} else {
    				index = WallpaperRepository.getInstance().getItemPosition(position, id);
    			}
    		}
    		break;
    	case 2:
    		index = this.getArguments().getInt("index");
    		break;
    	case 3:
    		index = this.getArguments().getInt("index") + 1;
    		break;
    	case 4:
    		index = this.getArguments().getInt("index") + 1;
    		break;
    	case 5:
    		index = this.getArguments().getInt("index");
    		break;
    	case 6:
    		index = this.getArguments().getInt("index");
    		break;
    	case 7:
    		index = this.getArguments().getInt("index");
    		break;
    	case 8:
    		index = this.getArguments().getInt("index");
    		break;
    	case 9:
    		index = this.getArguments().getInt("index");
    		break;
    	}
		return index;

    }

	private int countItems() {
		int count = 0;
		int type;
		type = ImageLoader.getInstance().getType();
		switch(type) {
		case 0:
			// Types 0 and 3 count one page more than the selected list, type 2 exactly its size.
			count = WallpaperRepository.getInstance().getSelectedIds().size() + 1;
			break;
		case 1:
			count = WallpaperRepository.getInstance().getItemCount();
			break;
		case 2:
			count  = WallpaperRepository.getInstance().getSelectedIds().size();
			break;
		case 3:
			count = WallpaperRepository.getInstance().getSelectedIds().size() + 1;
			break;
		case 4:
			int index = WallpaperRepository.getInstance().getSelectedIndex();
			// Type 4 counts the items of the group at the repository's selected index, plus one.
			CategoryInfo group = WallpaperRepository.getInstance().getGroupAt(index);
			count = group.items.size() + 1;
			break;
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			// Types 5 to 9 count the loaded list, or 0 pages when it is null.
			if (WallpaperRepository.getInstance().getLoadedList() != null) {
				count = WallpaperRepository.getInstance().getLoadedList().size();
			}
			break;
		}
		return count;
	}

	private void initPager() {
		// sharePanel, viewPager and the ImageLoader type must already be set, since the adapter
		// and countItems use them.
		pagerAdapter = new WallpaperPagerAdapter2(getActivity(), viewPager, 
				wallpaperCallback, sharePanel);
		pagerAdapter.setListener(pageChangeCallback);
		viewPager.setImagePagerAdapter(pagerAdapter);
		pageCount = countItems();
		// Both the pager's own selection and the current item are set to the resolved start page.
		viewPager.setCurSel(currentPosition);
		viewPager.setCurrentItem(currentPosition);
	}

	private void bindViews() {
		// Views are looked up in the activity, not in this fragment's view.
		ImageViewPager vp = (ImageViewPager) getActivity().findViewById(R.id.vp_big_image);
		vp.setOnPageChangeListener(createPageChangeListener());
		TextView btn = (TextView) getActivity().findViewById(R.id.tv_set_wallpaper);
		btn.setOnClickListener(createSetListener());
		btn = (TextView) getActivity().findViewById(R.id.tv_image_info);
		btn.setOnClickListener(createInfoListener());
		btn = (TextView) getActivity().findViewById(R.id.tv_wallpaper_preview);
		btn.setOnClickListener(createPreviewListener());
		btn = (TextView) getActivity().findViewById(R.id.tv_image_download);
		btn.setOnClickListener(createDownloadListener());
	}

	private View.OnClickListener createSetListener() {
		return new SetWallpaperClickListener(this);
	}

	private View.OnClickListener createInfoListener() {
		return new ShareMenuClickListener(this);
	}

	private View.OnClickListener createPreviewListener() {
		return new LockClickListener(this);
	}

	private View.OnClickListener createDownloadListener() {
		return new MainUiHolder(this);
	}

	private ViewPager.OnPageChangeListener createPageChangeListener() {
		return new PageChangeListener(this);
	}

	final void showShareMenu() {
		// Uses the page tagged with currentPosition to get the image id for the event.
		ImageViewGroup g = (ImageViewGroup) viewPager.findViewWithTag(currentPosition);
		String name = g.getIv().getImageId();
		//counting
		int event = 53;
		if (sharePanel.isExpanded()) {
			event = 108;
		}
		Pingback.getInstance().send(event,name);
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.popup_share, null);
		// The popup layout is measured at exactly the screen width and at most the screen height,
		// so the window can be sized to its content height.
		layout.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY), 							View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
		int height = layout.getMeasuredHeight();
		PopupWindow popupWindow = new PopupWindow(getActivity().getWindow().getDecorView(),
				screenWidth, height, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		ImageView ivSinaWeibo = (ImageView) layout.findViewById(R.id.iv_sina_weibo);
		// Each icon is tagged with the popup so that its listener can reach the window from the
		// clicked view.
		ivSinaWeibo.setTag(popupWindow);
		ivSinaWeibo.setOnClickListener(createWeiboListener());
		ImageView ivRecommend = (ImageView) layout.findViewById(R.id.iv_wechat_recommend);
		ivRecommend.setTag(popupWindow);
		ivRecommend.setOnClickListener(createWechatRecommendListener());
		ImageView ivWechatShare = (ImageView) layout.findViewById(R.id.iv_wechat_share);
		ivWechatShare.setTag(popupWindow);
		ivWechatShare.setOnClickListener(createWechatShareListener());
		ImageView ivMore = (ImageView) layout.findViewById(R.id.iv_more);
		ivMore.setTag(popupWindow);
		ivMore.setOnClickListener(createMoreListener());
		popupWindow.setContentView(layout);
		popupWindow.setWidth(screenWidth);
		popupWindow.setHeight(height);
		popupWindow.setAnimationStyle(R.style.popup_share_style);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		View parent = getActivity().getWindow().getDecorView();
		popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
	}

	/**
	 * Statuses 0 and -1 show the loading toast and status 1 the load-error toast. Any other status
	 * counts as ready, and a missing page or image view counts as not ready without a toast.
	 */
	final boolean isImageReady() {
		boolean  ifReady = true;
		ImageViewGroup theImage = (ImageViewGroup) viewPager.findViewWithTag(currentPosition);
		if (theImage == null) {
			ifReady = false;
		} else {
			DatuImageView iv = theImage.getIv();
			if (iv == null) {
				ifReady = false;
			} else if (iv.getStatus() == 0 || iv.getStatus() == -1) {
				AppUtil.showToast(getActivity(), getString(R.string.wp_loading));
				ifReady = false;
			} else if (iv.getStatus() == 1) {
				AppUtil.showToast(getActivity(), getString(R.string.wp_load_err));
				ifReady = false;
			} else {
				ifReady = true;
			}
		}
		return ifReady;
	}

	final void finishWithResult() {
		// Drops the loader's view and cancels pending loads before the activity finishes.
		ImageLoader.getInstance().setImageView(null);
		ImageLoader.getInstance().cancelAll();
		Intent intent = new Intent();
		// The caller gets result code 1 with whether a next page was loaded and whether a
		// wallpaper was previewed.
		intent.putExtra("next_page_loaded", nextPageLoaded);
		intent.putExtra("wp_previewed", wallpaperPreviewed);
		getActivity().setResult(1, intent);
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.stay, R.anim.out_from_top);
	}

    private View.OnClickListener createWeiboListener() {
		return new WeiboShareListener(this);
	}

    private View.OnClickListener createWechatRecommendListener() {
		return new WeixinShareListener(this);
	}

    private View.OnClickListener createWechatShareListener() {
		return new PengyouShareListener(this);
	}

    private View.OnClickListener createMoreListener() {
		return new MoreShareListener(this);
	}


	/**
	 * When showToast is true a "setting" toast is shown before the current bitmap is saved. The callback
	 * gets the image id.
	 */
	void applyLockScreen(boolean showToast) {
		// Reads the image id and current bitmap from the page tagged with currentPosition.
		ImageViewGroup g = (ImageViewGroup) viewPager.findViewWithTag(currentPosition);
		DatuImageView iv = g.getIv();
		String name = iv.getImageId();
		LockSaveHandler lifecycleListener = new LockSaveHandler(this, showToast, name);
		// The bitmap is saved in the background, and LockSaveHandler gets the toast flag and the
		// image id for its callbacks.
		BackgroundTasks manager = new BackgroundManager(getActivity());
		if (showToast) {
			AppUtil.showToast(getActivity(), 
					getString(R.string.lock_wp_is_setting));
		}
		manager.saveBitmapAndNotify(iv.getCurBitmap(), lifecycleListener);
	}

	@Override
	public View onCreateView(LayoutInflater arg0, ViewGroup arg1,
			Bundle arg2) {
		return View.inflate(getActivity(), R.layout.image_preview_container, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request codes 1 and 6 are consumed here and do nothing; codes not listed go to the
		// superclass.
		case 1:
			break;
		case 2:
			// The panel is shrunk only when needsRefresh is set.
			if (needsRefresh) {
				sharePanel.shrinkGroupImage(currentPosition, null);
			}
			break;
		case 3:
			// For codes 3 and 4 the returned "str" extra is passed on together with the request
			// code, only when the result code is 1.
			if (resultCode == 1) {
				String gid = data.getExtras().getString("str");
				sharePanel.updateText(gid,requestCode);
			}
			break;
		case 4:
			if (resultCode == 1) {
				String gid = data.getExtras().getString("str");
				sharePanel.updateText(gid,requestCode);
			}
			break;
		case 6:
			break;
		default : 
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement PageStateListener, or this cast throws.
		host = (PageStateListener) activity;
	}

	@Override
	public void showMessage(String text)
	{	
		// Deletes the temporary file at most once, then clears the reference.
		if (tempFile != null)
		{
			tempFile.delete();
			tempFile = null;
		}
		if (progressDialog != null)
		{
			// The dialog reference is cleared after the update, so later messages leave the dialog
			// alone.
			AppUtil.updateProgressDialog(progressDialog, text,0,new Handler());
			progressDialog = null;
		}
	}
	
	public void setOperatePosition(int view) {
		sharePanel.adjustForPanel(view);
	}
	
	@Override
	public void onDataChanged() {
		// Only types 5 and up refresh here, the same types that register this fragment with the
		// repository.
		if (pagerAdapter != null && ImageLoader.getInstance().getType() >= 5) {
			pagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
        // The type must be stored in ImageLoader before resolveCurrentIndex and countItems
        // run, because both read it back from there.
        int type = resolveRequestType();
		// The loader is initialised before the type is set.
		ImageLoader.getInstance().init();
		ImageLoader.getInstance().setType(type);
        
		currentPosition = resolveCurrentIndex();
		// The loader is told which page is loading first.
		ImageLoader.getInstance().setLoadingId(currentPosition);
		
		
		viewPager = (ImageViewPager) getView().findViewById(R.id.vp_big_image);
		wechatShare = new WechatShare(getActivity());
		sharePanel = new SharePanel(getActivity());
		// The share panel reads the status bar height and gets all its views and its listener
		// before initPager hands it to the adapter.
		sharePanel.readStatusBarHeight();
		sharePanel.setShareBar((ImageOperateLayout) getActivity().findViewById(R.id.include_image_operate));
		
		sharePanel.setContainer((FrameLayout) getActivity().findViewById(R.id.fl_bottom));
		sharePanel.setInfoLayout((LinearLayout) getActivity().findViewById(R.id.layout_detail));
		sharePanel.setWeiboIcon((ImageView) getActivity().findViewById(R.id.iv_sina_weibo));
		sharePanel.setWechatRecommendIcon((ImageView) getActivity().findViewById(R.id.iv_weixin_recommend));
		sharePanel.setWechatShareIcon((ImageView) getActivity().findViewById(R.id.iv_weixin_share));
		sharePanel.setPager(viewPager);
		sharePanel.setListener(operateCallback);
		// The allPagesLoaded cases for types 0, 1 and 4 depend on repository state. updateItemCount
		// recomputes them, using sortOrder instead of group count for type 4.
		if (type == 2 || type == 3 || type == 5 || type == 6 ||type == 7 || type == 8 || type == 9 || 
				(WallpaperRepository.getInstance().getFilterId() == 1 &&  type == 0)  ||
				(WallpaperRepository.getInstance().getCurrentPage() == 1
						&&  type == 1) ||
						(WallpaperRepository.getInstance().getSelectedGroupCount() == 1 && type ==4)) {
			allPagesLoaded = true;
		}
		bindViews();
		// Registered here and unregistered in onDestroy, and only when an adapter exists there.
		dialogCloseReceiver = new HomeKeyReceiver2(this);
		getActivity().registerReceiver(dialogCloseReceiver, 
				new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));

		// Runs after sharePanel is fully set up, because the adapter is built with it.
		initPager();    
		wallpaperMode = new SetterSelector(getActivity()).detectStrategy();	    
		// The lock-wallpaper text is shown unless the detected strategy is 5 and basic wallpaper
		// setting is not supported.
		if (wallpaperMode == 5 && !SystemUtils.isBasicWallpaperSupported()) {
		} else {
			ImageOperateLayout ivLockToggle = (ImageOperateLayout) getActivity().findViewById(
					R.id.include_image_operate);
			ivLockToggle.showLockWallpaperText();
		}
		CurrentActivity.setCurrent(getActivity());
        
        imageSaver = new ImageSaver(getActivity());
    	// This fragment receives ImageSaver's messages through showMessage.
    	imageSaver.setListener(this);
        if (type >= 5) {
        	WallpaperRepository.getInstance().setListener(this);
        }
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		((WallpaperApplication) getActivity().getApplicationContext()).setPreviewShowing(true);
		resumed = true;
		if (pagerAdapter != null) {
			// Lets the adapter rebind pages that are pending now that the fragment is resumed
			// again.
			pagerAdapter.rebindPending();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// resumed tracks whether the fragment sits between onResume and onPause.
		resumed = false;
	}
	
	@Override
	public void onDestroy() {
		// Every page's bitmap goes back to ImageLoader. Without an adapter the method
		// returns before the cleanup below.
		super.onDestroy();
		CurrentActivity.setCurrent(null);
		if (pagerAdapter != null) {
			ImageViewGroup[] renderers = pagerAdapter.getGroups();
			// Each group's current bitmap is handed to ImageLoader for recycling.
			for (ImageViewGroup g : renderers) {
				Bitmap bitmap = g.getIv().getCurBitmap();
				ImageLoader.getInstance().recycleBitmap(bitmap);
			}
		} else {
			return;
		}
		((WallpaperApplication) getActivity().getApplicationContext()).setPreviewShowing(false);
	    getActivity().unregisterReceiver(dialogCloseReceiver);
		imageSaver.release();
		// Unregisters only the types that registered in onActivityCreated.
		if (ImageLoader.getInstance().getType() >= 5) {
			WallpaperRepository.getInstance().setListener(null);
		}
	}

	/**
	 * Recomputes pageCount and allPagesLoaded only for types 0, 1 and 4. Types 0 and 4 again count one
	 * extra page, and type 4 is left unchanged when its group is missing.
	 */
	public void updateItemCount() {
		// The adapter is notified before the counts change.
		pagerAdapter.notifyDataSetChanged();
		int type;
		type = ImageLoader.getInstance().getType();
		if (type == 1) {
			pageCount = WallpaperRepository.getInstance().getItemCount();
			if (WallpaperRepository.getInstance().getCurrentPage() == 1) {
				allPagesLoaded = true;
			} else {
				allPagesLoaded = false;
			}
		} else if (type == 0) {
			// Example: 10 selected ids give a pageCount of 11.
			pageCount  = WallpaperRepository.getInstance().getSelectedIds().size();
			pageCount++;
			if (WallpaperRepository.getInstance().getFilterId() == 1) {
				allPagesLoaded = true;
			} else {
				allPagesLoaded = false;
			}
		} else if (type == 4) {
			int index = WallpaperRepository.getInstance().getSelectedIndex();
			CategoryInfo group = 
					WallpaperRepository.getInstance().getGroupAt(index);
            if (group != null) {
            	pageCount = group.items.size();
            	pageCount++;
            	if (group.sortOrder == 1) {
            		allPagesLoaded = true;
            	} else {
            		allPagesLoaded = false;
            	}
            }
		}
	}


	public void applyWallpaper() {
		// When the share panel is expanded, the group image is expanded and the screen stays open.
		if (sharePanel.isExpanded()) {
			sharePanel.expandGroupImage(currentPosition, null);
		} else {
			ImageViewGroup g = (ImageViewGroup) viewPager.findViewWithTag(currentPosition);
			if (g != null) {
				// The event is sent only when the current page is found, but the screen finishes
				// either way.
				String name = g.getIv().getImageId();
				//counting
				Pingback.getInstance().send(3, name);
			}
			finishWithResult();
		}
	}
}
