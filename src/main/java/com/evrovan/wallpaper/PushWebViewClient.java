/*
 * Drives the push WebView page by tracking load failures to switch between page and empty view. It
 * also intercepts links with the androidbizhi scheme. Those links are decoded by their "type"
 * query parameter into PushMessage extras and app-level launch flags before a target activity
 * opens. Every androidbizhi link ends by finishing the activity. Other links report progress and
 * load normally.
 */
package com.evrovan.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrovan.wallpaper.imagemanager.ImageManageActivity;
import com.evrovan.wallpaper.imagemanager.ImageManageListActivity;
import com.evrovan.wallpaper.push.PushMessage;
import com.evrovan.wallpaper.util.Logger;

import java.util.Locale;

class PushWebViewClient extends WebViewClient {

	final PushWebViewActivity activity;

	PushWebViewClient(PushWebViewActivity activity) {
		this.activity = activity;
	}

	/**
	 * resend.obj is cast to String only for logging.
	 */
	@Override
	public void onFormResubmission(WebView view, Message dontResend,
			Message resend) {
		super.onFormResubmission(view, dontResend, resend);
		Logger.info(PushWebViewActivity.logTag, (String) resend.obj);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Logger.info(PushWebViewActivity.logTag, "onPageFinished");

		// loadFailed is set by onReceivedError below, so true here means the load failed and the
		// empty view replaces the page.
		if (activity.loadFailed) {
			activity.webView.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.emptyView.setState(2);
			activity.emptyView.setType(1);
		} else {
			activity.webView.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);
			activity.emptyView.setType(1);
		}

	}

	/**
	 * The flag is set before super so onPageFinished, which follows an error, sees it.
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Logger.info(PushWebViewActivity.logTag, "errorCode=" + errorCode
				+ "; description=" + description + "; failingUrl=" + failingUrl);
		activity.loadFailed = true;
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

		return super.shouldOverrideKeyEvent(view, event);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		boolean isPush = false;
		Logger.info(PushWebViewActivity.logTag, "The url is: " + url);
		// An empty URL skips all parsing and reaches the progress message and default loading.
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			// A URL without a scheme, such as a relative path, is loaded by default handling
			// without a progress message.
			if (TextUtils.isEmpty(scheme)) {
				return super.shouldOverrideUrlLoading(view, url);
			}
			if ("androidbizhi".equals(scheme.toLowerCase(Locale.CHINA))) {
				PushMessage bannerMsg = new PushMessage();
				isPush = true;
				// Type 0 opens the main screen on a category only when cate_id is present, and
				// cate_id_first falls back to "1" when absent.
				if ("0".equals(uri.getQueryParameter("type"))) {
					if (!TextUtils.isEmpty(uri.getQueryParameter("cate_id"))) {
						((WallpaperApplication) activity
								.getApplicationContext()).linkLaunched = true;
						((WallpaperApplication) activity.getApplication()).processType = 0;
						String cateIdStr = uri.getQueryParameter("cate_id");
						String secondId = uri
								.getQueryParameter("cate_id_first");
						if (TextUtils.isEmpty(secondId)) {
							secondId = "1";
						}
						Intent intent = new Intent(activity,
								MainActivity1_4.class);
						bannerMsg.setCateId(cateIdStr);
						bannerMsg.setCateIdFirst(secondId);
						intent.putExtra("message", bannerMsg);
						activity.startActivity(intent);
					}

				} else if ("1".equals(uri.getQueryParameter("type"))) {
					// nothing to open for this type

				} else if ("2".equals(uri.getQueryParameter("type"))) {
					// Type 2 opens a keyword search, and an empty key opens nothing.
					String key = uri.getQueryParameter("key");
					if (TextUtils.isEmpty(key)) {

					} else {
						((WallpaperApplication) activity
								.getApplicationContext()).linkLaunched = true;
						((WallpaperApplication) activity.getApplication()).processType = 2;
						Intent intent = new Intent(activity,
								MainActivity1_4.class);
						bannerMsg.setKeyword(key);
						intent.putExtra("message", bannerMsg);
						activity.startActivity(intent);
					}
				} else if ("3".equals(uri.getQueryParameter("type"))) {
					((WallpaperApplication) activity
							.getApplicationContext()).linkLaunched = true;
					Intent intent = new Intent(activity,
							FeedbackActivity.class);
					activity.startActivity(intent);
				} else if ("4".equals(uri.getQueryParameter("type"))) {
					// nothing to open for this type

				} else if ("5".equals(uri.getQueryParameter("type"))) {
					Intent intent = new Intent(activity,
							ImageManageActivity.class);

					// Example: a parsed value of 3 is passed as showtype 3, 5 switches to the list
					// activity with no showtype, and -1 or 7 fall back to showtype 0.
					String type = uri.getQueryParameter("m_type");
					int t = activity.parseType(type);
					if (t >= 0 && t <= 4) {
						intent.putExtra("showtype", t);
					} else if (t == 5) {
						intent = new Intent(activity,
								ImageManageListActivity.class);
					} else {
						intent.putExtra("showtype", 0);
					}
					intent.putExtra("result", "");
					activity.startActivity(intent);
				} else if ("6".equals(uri.getQueryParameter("type"))) {
					// Type 6 passes main_page "6" with an empty PushMessage.
					Intent toMain = new Intent(activity,
							MainActivity1_4.class);
					toMain.putExtra("main_page", "6");
					toMain.putExtra("message", bannerMsg);
					((WallpaperApplication) activity
							.getApplicationContext()).linkLaunched = true;
					((WallpaperApplication) activity.getApplication()).processType = 5;
					activity.startActivity(toMain);
				} else if ("7".equals(uri.getQueryParameter("type"))) {
					String keyword = uri.getQueryParameter("key");
					String bannerId = uri.getQueryParameter("banner_id");
					String defaultText = uri.getQueryParameter("label_tip");
					String pos = uri.getQueryParameter("pic_rect");
					String wpRatioStr = uri.getQueryParameter("wp_offset");

					// A missing wp_offset makes parseFloat throw NullPointerException and a bad
					// one NumberFormatException; both keep 0.5, so "abc" yields 0.5.
					float wpRatio = 0.5F;
					try {
						wpRatio = Float.parseFloat(wpRatioStr);
					} catch (NumberFormatException | NullPointerException e) {
						e.printStackTrace();
						wpRatio = 0.5F;
					}

					// All four parameters must be non-empty; if any is missing, nothing opens but
					// the activity still finishes.
					if (!TextUtils.isEmpty(keyword)
							&& !TextUtils.isEmpty(bannerId)
							&& !TextUtils.isEmpty(defaultText)
							&& !TextUtils.isEmpty(pos)) {
						((WallpaperApplication) activity
								.getApplicationContext()).linkLaunched = true;
						((WallpaperApplication) activity.getApplication()).processType = 2;
						Intent intent = new Intent(activity,
								MainActivity1_4.class);
						bannerMsg.setKeyword(keyword);
						bannerMsg.setBannerId(bannerId);
						bannerMsg.setLabelTip(defaultText);
						bannerMsg.setPicRect(pos);
						bannerMsg.setWpOffset(wpRatio);
						intent.putExtra("message", bannerMsg);
						activity.startActivity(intent);
					}

				}

				// Types 1, 4, unknown types and links missing parameters also finish here.
				activity.finish();

			}
		}
		if(isPush){
			// Returning true tells the WebView the link was handled, so it does not navigate.
			return true;
		}
		// Message 0 goes to progressHandler before an ordinary link is loaded in the WebView.
		activity.progressHandler.sendEmptyMessage(0);
		return super.shouldOverrideUrlLoading(view, url);
	}

}
