/*
 * Full-screen host for a wallpaper preview that shows either a loading fragment or an
 * ImagePreviewFragment in R.id.fl. onCreate reads the "type" extra and registers this activity
 * with its own ImageRequestManager under the matching listener kind. For the two main-page types
 * it also starts a request and shows loading. onDestroy removes the listener along the same
 * branches. Result callbacks then swap in the preview fragment, show the loading fragment's text,
 * or refresh the preview's item count, while the loadMore methods forward paging requests to the
 * manager.
 */
package com.evrovan.wallpaper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evrovan.wallpaper.loader.BannerInfo;
import com.evrovan.wallpaper.mainUiMechanism.ImagePreviewFragment;
import com.evrovan.wallpaper.mainUiMechanism.ImageRequestManager;
import com.evrovan.wallpaper.mainUiMechanism.LoadingFragment;
import com.evrovan.wallpaper.mainUiMechanism.PageStateListener;
import com.evrovan.wallpaper.mainUiMechanism.ResultState;
import com.evrovan.wallpaper.mainUiMechanism.callback.ObjectCallback;
import com.evrovan.wallpaper.mainUiMechanism.callback.StatusCallback;
import com.evrovan.wallpaper.mainUiMechanism.callback.StringCallback;
import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.share.ShareManager;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.FlagStore;
import com.evrovan.wallpaper.util.PreviewType;

import java.io.Serializable;

public class ImagePreviewActivity extends FragmentActivity implements
		ObjectCallback, StringCallback, StatusCallback ,PageStateListener{

	/**
	 * Stays null when onCreate finishes early, so onDestroy then matches no branch and removes no
	 * listener.
	 */
	private Serializable previewType = null;
	/**
	 * Tags for finding the two fragments again from later callbacks and from the back key.
	 */
	private final String loadingTag = "TYPE_FRAGMENT_LOADING";
	private final String dataTag = "TYPE_FRAMENT_DATU";
	private ImageRequestManager imageRequestManager = new ImageRequestManager();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result also goes to the ShareManager singleton after the default handling.
		ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (WallpaperRepository.getInstance().isEmpty()) {// 数据为空时回到主界面
			Intent homeIntent = new Intent(ImagePreviewActivity.this,
					MainActivity1_4.class);
			// The flag is cleared before the main screen starts.
			FlagStore.getInstance().setEnabled(false);
			startActivity(homeIntent);
			finish();
		} else {
			// Window features have to be requested before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.activity_image_preview);
			// SYSTEM_UI_FLAG_HIDE_NAVIGATION exists from API 14; it is applied only for the two
			// listed model strings.
			if (Build.VERSION.SDK_INT >= 14) {
				if (Build.MODEL.equals("M040") || Build.MODEL.equals("M351")) {
					getWindow().getDecorView().setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
				}
			}
			previewType = (Serializable) getIntent().getSerializableExtra(
					"type");
			// Without a type, nothing is registered or shown and the activity closes.
			if (previewType == null) {
				this.finish();
				return;
			}
			if (previewType == PreviewType.MY_DIALY
					|| previewType == PreviewType.MY_DIALY_MAINPAGE) {
				imageRequestManager.addResultListener(this);
			} else if (previewType == PreviewType.MY_SEARCH_OR_CATE) {
				// When the "search" extra is true, no listener is added here.
				if (!getIntent().getBooleanExtra("search", false)) {
					imageRequestManager.addCategoryListener(this);
				}
			} else if (previewType == PreviewType.MY_HOT_MAINPAGE) {
				imageRequestManager.addCategoryListener(this);
			} else if (previewType == PreviewType.MY_ERJI_CATE) {
				imageRequestManager.addPageListener(this);
			}
			// Both main-page types start a fetch with category id "100" or "0" and show loading; a
			// result callback below later replaces it with the preview.
			if (previewType == PreviewType.MY_DIALY_MAINPAGE) {
				WallpaperRepository.getInstance().setCurrentCateId("100");
				imageRequestManager.requestImage("100");
				LoadingFragment lf = new LoadingFragment();
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.fl, lf, loadingTag);
				ft.commit();
			} else if (previewType == PreviewType.MY_HOT_MAINPAGE) {
				imageRequestManager.requestBanner("0");
				WallpaperRepository.getInstance().setCurrentCateId("0");
				imageRequestManager.requestWallpaperLoad("0");
				LoadingFragment lf = new LoadingFragment();
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.fl, lf, loadingTag);
				ft.commit();
			} else {
				// Other types show the preview at once; cloning the extras gives the fragment its
				// own Bundle rather than the intent's.
				ImagePreviewFragment ipf = new ImagePreviewFragment();
				Bundle bundle = (Bundle) getIntent().getExtras().clone();
				ipf.setArguments(bundle);
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.fl, ipf, dataTag);
				ft.commit();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Same branches as onCreate, so the listener added there is the one removed.
		if (previewType == PreviewType.MY_DIALY
				|| previewType == PreviewType.MY_DIALY_MAINPAGE) {
			imageRequestManager.removeResultListener(this);
		} else if (previewType == PreviewType.MY_SEARCH_OR_CATE) {
			imageRequestManager.removeCategoryListener(this);
		} else if (previewType == PreviewType.MY_HOT_MAINPAGE) {
			imageRequestManager.removeCategoryListener(this);
		} else if (previewType == PreviewType.MY_ERJI_CATE) {
			imageRequestManager.removePageListener(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 如果是返回键，执行返回动作
			ImagePreviewFragment fragment = (ImagePreviewFragment) getSupportFragmentManager().findFragmentByTag(
					dataTag);
			// Back is consumed only when the preview fragment is present, and it then calls
			// applyWallpaper instead of leaving; on the loading screen the default handling runs.
			if (fragment != null) {
				fragment.applyWallpaper();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// 数据请求监听
	@Override
	public void onResponse(BannerInfo resultObj, ResultState resultState) {

	}

	@Override
	public void onComplete(Object resultObj, ResultState resultState) {
		// Result type 1 keeps the loading screen and asks it to show its text; any other type
		// replaces loading with the preview, tagged dataTag so the back key and refresh calls can
		// find it.
		if (resultState.getResultType() == 1) {
			LoadingFragment laf = (LoadingFragment) getSupportFragmentManager().findFragmentByTag(
					loadingTag);
			if (laf != null) {
				laf.showText();
			}
		} else {
			ImagePreviewFragment detail = new ImagePreviewFragment();
			Bundle bundle = (Bundle) getIntent().getExtras().clone();
			detail.setArguments(bundle);
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.replace(R.id.fl, detail, dataTag);
			trans.commit();
		}
	}

	@Override
	public void onSuccess(String resultObj, ResultState resultState) {
		// Same handling as onComplete, for string results.
		if (resultState.getResultType() == 1) {
			LoadingFragment laf = (LoadingFragment) getSupportFragmentManager().findFragmentByTag(
					loadingTag);
			if (laf != null) {
				laf.showText();
			}
		} else {
			ImagePreviewFragment detail = new ImagePreviewFragment();
			Bundle bundle = (Bundle) getIntent().getExtras().clone();
			detail.setArguments(bundle);
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.replace(R.id.fl, detail, dataTag);
			trans.commit();
		}

	}

	@Override
	public void onError(Object resultObj, ResultState resultState) {
		ImagePreviewFragment pvf = (ImagePreviewFragment) getSupportFragmentManager()
				.findFragmentByTag(dataTag);
		// The preview may not exist yet while loading is shown, so the lookup can be null.
		if (pvf != null) {
			pvf.updateItemCount();
		}
	}

	@Override
	public void onFailure(String resultObj, ResultState resultState) {
		// Failures are handled like errors: the preview's item count is refreshed if the preview
		// is present.
		ImagePreviewFragment pvf = (ImagePreviewFragment) getSupportFragmentManager()
				.findFragmentByTag(dataTag);
		if (pvf != null) {
			pvf.updateItemCount();
		}
	}

	@Override
	public void onTabsLoaded(String resultObj, ResultState resultState) {

	}

	@Override
	public void onBannerLoaded(String resultObj, ResultState resultState) {

	}

	@Override
	public void onGroupLoaded(String resultObj, ResultState resultState) {

	}

	@Override
	public void loadMoreDaily() {
		// The three loadMore methods only forward to the manager; this activity keeps no paging
		// state.
		imageRequestManager.requestNextPage();
	}

	@Override
	public void onNextPageLoaded(String resultObj, ResultState resultState) {
		if (resultState.getResultType() == 1) {
			// 显示没网络提示
			AppUtil.showToast(this, this.getString(R.string.net_err));
		} else {
			// 数据不为空，刷新界面
			ImagePreviewFragment pvf = (ImagePreviewFragment) getSupportFragmentManager()
					.findFragmentByTag(dataTag);
			if (pvf != null) {
				pvf.updateItemCount();
			}
		}
	}

	@Override
	public void loadMoreHot() {
		imageRequestManager.requestHotNextPage();
	}

	@Override
	public void onGroupReloaded(String resultObj, ResultState resultState) {

	}

	@Override
	public void loadMoreCategory() {
		imageRequestManager.requestGroupNextPage();
	}
}
