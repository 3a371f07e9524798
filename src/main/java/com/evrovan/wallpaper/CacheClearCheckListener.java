/*
 * Handles clicks on the Sina Weibo item. With no stored access token it sends pingback 35, clears
 * the WebView cache and starts a Weibo login that reports to a WeiboLoginHandler. With a token it
 * shows dialog 1. The constructor builds that handler once, with the icon and user name views it
 * updates.
 */
package com.evrovan.wallpaper;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.wallpaper.share.ShareManager;
import com.evrovan.wallpaper.util.Pingback;
import com.evrovan.wallpaper.util.WallpaperPrefs;

/**
 * OnClickListener for sina weibo item
 */
class CacheClearCheckListener implements View.OnClickListener {

    final WpSettingActivity activity;
    Handler handler;

    CacheClearCheckListener(WpSettingActivity activity, ImageView availableIcon, TextView userNameView) {
        this.activity = activity;
        handler = new WeiboLoginHandler(this, availableIcon, userNameView);
    }

    @Override
    public void onClick(View v) {
        // A null or empty token counts as logged out.
        if (TextUtils.isEmpty(WallpaperPrefs.getInstance().getSinaAccessToken())) {
            Pingback.getInstance().send(35);
            new WebView(activity).clearCache(true); // Clear the WebView cache before logging in.
            ShareManager.getInstance().loginWeibo(activity, handler);
        } else {
            activity.showDialog(1);
        }
    }

}
