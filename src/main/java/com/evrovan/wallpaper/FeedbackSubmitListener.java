/*
 * Checks the trimmed feedback text before handing it to the activity's submitFeedback.
 */
package com.evrovan.wallpaper;

import android.view.View;

import com.evrovan.wallpaper.db.ShakeWallpaperDao;
import com.evrovan.wallpaper.util.AppUtil;

class FeedbackSubmitListener implements android.view.View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackSubmitListener(FeedbackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String s = activity.contentEdit.getText().toString().trim();
        // The checks run in order: empty text, then the daily limit, then network availability.
        // The first one that fails shows its toast and stops; only text that passes all three is
        // submitted.
        if(s.equals(""))
            AppUtil.showToast(activity, activity.getString(R.string.no_feedback_message));
        else if(ShakeWallpaperDao.hasReachedDailyLimit(activity))
            AppUtil.showToast(activity, activity.getString(R.string.over_ten_noti_for_reback));
        else if(!AppUtil.hasActiveNetwork(activity))
            AppUtil.showToast(activity, activity.getString(R.string.feedback_no_net));
        else
            activity.submitFeedback(s);
    }
}
