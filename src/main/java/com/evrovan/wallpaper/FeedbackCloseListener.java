package com.evrovan.wallpaper;

import android.content.Intent;
import android.view.View;

class FeedbackCloseListener implements android.view.View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackCloseListener(FeedbackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // In launch mode 0 when launched from a push or an in-app link, MainActivity1_4 opens before
        // finishing. launchedFromPush is static, so clearing it affects every instance.
        if(((WallpaperApplication) activity.getApplicationContext()).launchMode == 0 && (FeedbackActivity.launchedFromPush || activity.launchedFromLink))
        {
            ((WallpaperApplication) activity.getApplicationContext()).addActivity(activity);
            activity.startActivity(new Intent(activity, MainActivity1_4.class));
            FeedbackActivity.launchedFromPush = false;
            activity.launchedFromLink = false;
        }
        activity.finish();
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
