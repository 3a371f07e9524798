/*
 * Updates the Weibo login row (icon and nickname label) from messages posted to it. Codes 7 and 15
 * show different toasts and both restore the logged-out look. Code 8 shows the label and sets or
 * requests the nickname, and code 17 loads the stored nickname into the label.
 */
package com.evrovan.wallpaper;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.wallpaper.share.ShareManager;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.WallpaperPrefs;

class WeiboLoginHandler extends Handler {
	private final ImageView loginIcon;  
	private final TextView loginLabel; 
	final CacheClearCheckListener owner;

	WeiboLoginHandler(CacheClearCheckListener listener, ImageView imageview, TextView textview) {
		super();
		owner = listener;
		loginIcon = imageview;
		loginLabel = textview;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 7:
			AppUtil.showToast(owner.activity, owner.activity.getString(R.string.sina_weibo_login_fail));
			// A failure shows the icon and hides the label.
			loginIcon.setVisibility(View.VISIBLE);
			loginLabel.setVisibility(View.GONE);
			break;
		case 8:
			AppUtil.showToast(owner.activity, owner.activity.getString(R.string.sina_weibo_login_success));
			loginIcon.setVisibility(View.GONE);
			loginLabel.setVisibility(View.VISIBLE);
			// With arg1 1 the stored nickname is shown at once. With arg1 0 this handler is passed
			// to fetchWeiboUserName so a later message can reach it. Any other arg1 leaves the
			// label text unchanged.
			if(message.arg1 == 1){
				loginLabel.setText(WallpaperPrefs.getInstance().getSinaNick());
			} else if (message.arg1 == 0) {
				ShareManager.getInstance().fetchWeiboUserName(this);
			}
			break;
		case 17: 
			loginLabel.setText(WallpaperPrefs.getInstance().getSinaNick());
			break;
		case 15: 
			AppUtil.showToast(owner.activity, owner.activity.getString(R.string.net_err));
			loginIcon.setVisibility(View.VISIBLE);
			loginLabel.setVisibility(View.GONE);
			break;
		default:
			super.handleMessage(message);
			break;
		}
	}
}
