/*
 * Turns application-wide message codes into toasts on the activity that CurrentActivity reports,
 * so senders need no activity reference. Codes 5 and 15 cover errors, 6 share success, and 7 and 8
 * Weibo login failure and success. Code 17 is accepted with no action, and other codes go to the
 * base Handler.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.datumgr.CurrentActivity;
import com.evrovan.wallpaper.share.ShareManager;
import com.evrovan.wallpaper.util.AppUtil;

/**
 * Handler that shows share, weibo login and network error toasts on the current activity.
 */
class WallpaperMessageHandler extends Handler {

    final WallpaperApplication application;

    WallpaperMessageHandler(WallpaperApplication application) {
        this.application = application;
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = CurrentActivity.getCurrent();
        // With no current activity every message is dropped, including the user name fetch that
        // follows a login success.
        if (activity == null)
            return;
        switch (msg.what) {
            case 5:
                // Concatenating with "" turns msg.obj into text, giving "null" when it is null. An
                // arg1 of 1 replaces it with the network error string.
                String errorMessage = "" + msg.obj;
                if (msg.arg1 == 1)
                    errorMessage = activity.getString(R.string.net_err);
                AppUtil.showToast(activity, errorMessage);
                break;
            case 6:
                AppUtil.showToast(activity, activity.getString(R.string.share_success));
                break;
            case 7:
                AppUtil.showToast(activity, activity.getString(R.string.sina_weibo_login_fail));
                break;
            case 8:
                AppUtil.showToast(activity, activity.getString(R.string.sina_weibo_login_success));
                // After a login success, an arg1 of 0 also fetches the Weibo user name, with this
                // handler receiving the reply. Any other arg1 skips the fetch.
                if (msg.arg1 != 1) {
                    if (msg.arg1 == 0) {
                        ShareManager.getInstance().fetchWeiboUserName(this);
                    }
                }
                break;
            case 15:
                AppUtil.showToast(activity, activity.getString(R.string.net_err));
                break;
            case 17:
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
