package com.evrovan.wallpaper;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Picture of the input-method guide: opens the system input-method settings, then closes the guide.
 */
class GuideImageClickListener implements View.OnClickListener {

    final ShurufaGuideActivity activity;

    GuideImageClickListener(ShurufaGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
        } catch (Exception e) {
        }
        activity.onBackPressed();
    }
}
