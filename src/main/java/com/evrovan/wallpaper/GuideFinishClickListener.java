/*
 * Closes the guide on click. It then overrides the close animation with stay for the screen
 * underneath and out_from_top for the guide, right after finish.
 */
package com.evrovan.wallpaper;

import android.view.View;

class GuideFinishClickListener implements android.view.View.OnClickListener {

    final GuideActivity activity;

    GuideFinishClickListener(GuideActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(R.anim.stay, R.anim.out_from_top);
    }
}
