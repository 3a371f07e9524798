package com.evrovan.wallpaper;

import android.view.View;
import android.widget.Toast;

import com.evrovan.wallpaper.util.AppUtil;

class CopyQqClickListener implements android.view.View.OnClickListener {

    final FeedbackActivity activity;

    CopyQqClickListener(FeedbackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtil.copyToClipboard(activity, "123456789");
        // The fixed string is copied to the clipboard, then a toast confirms it.
        Toast.makeText(activity, R.string.feed_page_qq_copy_successed, Toast.LENGTH_SHORT).show();
    }
}
