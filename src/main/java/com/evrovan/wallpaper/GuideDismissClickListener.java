package com.evrovan.wallpaper;

import android.view.View;

/**
 * Background, close icon and button of the input-method guide: close it as Back does.
 */
class GuideDismissClickListener implements View.OnClickListener {

    final ShurufaGuideActivity activity;

    GuideDismissClickListener(ShurufaGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
