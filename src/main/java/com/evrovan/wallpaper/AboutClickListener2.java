/*
 * Opens the about screen on click. It first sends pingback event 36, then starts AboutActivity
 * from the held settings activity with a fade in and fade out.
 */
package com.evrovan.wallpaper;

import android.content.Intent;
import android.view.View;

import com.evrovan.wallpaper.util.Pingback;

/**
 * OnClickListener for item "about"
 */
class AboutClickListener2 implements View.OnClickListener {

    final WpSettingActivity activity;

    AboutClickListener2(WpSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Pingback.getInstance().send(36);
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
        // Called right after startActivity so the fade pair applies to this transition.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
