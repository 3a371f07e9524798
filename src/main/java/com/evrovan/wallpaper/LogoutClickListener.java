/*
 * Logs the user out of Weibo when the dialog's confirm button is pressed. It clears the stored
 * token, expiry and nickname, tells ShareManager to log out, shows a toast and switches the
 * settings row to its logged-out look.
 */
package com.evrovan.wallpaper;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.wallpaper.share.ShareManager;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.WallpaperPrefs;

class LogoutClickListener implements android.content.DialogInterface.OnClickListener {
	final WpSettingActivity activity;

	LogoutClickListener(WpSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		ImageView imageview = (ImageView) activity.weiboLayout.findViewById(R.id.iv_state);
		TextView textview = (TextView) activity.weiboLayout.findViewById(R.id.tv_nick);
		WallpaperPrefs wallpaperprefs = WallpaperPrefs.getInstance();
		// The prefs are emptied before ShareManager is told to log out, so stored credentials are
		// gone even if that call does nothing more.
		wallpaperprefs.setSinaAccessToken("");
		wallpaperprefs.setSinaExpiresIn("");
		wallpaperprefs.setSinaNick("");
		ShareManager.getInstance().logoutWeibo();
		AppUtil.showToast(activity, activity.getString(R.string.sina_weibo_logout));
		// The row shows the logged-out state: icon VISIBLE, nickname GONE.
		imageview.setVisibility(View.VISIBLE);
		textview.setVisibility(View.GONE);
	}
}
