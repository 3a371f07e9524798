/*
 * Opens ImagePreviewActivity for the recommended preview type when the owning ThumbnailFragment's
 * view is tapped. Repeat taps within one second are dropped.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Intent;
import android.view.View;

import com.evrovan.wallpaper.ImagePreviewActivity;
import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.util.PreviewType;

class RecommendsPreviewClickListener implements View.OnClickListener {

    final ThumbnailFragment owner;

    /**
     * Time of the last tap, whether handled or dropped. A dropped tap also refreshes it, so
     * tapping faster than once a second keeps being ignored.
     */
    private long lastClickTime;

    RecommendsPreviewClickListener(ThumbnailFragment owner) {
        this.owner = owner;
        this.lastClickTime = 0;
    }

    @Override
    public void onClick(View arg0) {

        // ignore clicks that follow the previous one within a second
        long time = System.currentTimeMillis();
        // A negative gap, as from a clock set back, does not count as a repeat.
        if (time - lastClickTime < 1000L && time - lastClickTime >= 0) {
            lastClickTime = time;
            return;
        } else {
            lastClickTime = time;
        }

        Intent intent = new Intent(owner.getActivity(), ImagePreviewActivity.class);
        intent.putExtra("type", PreviewType.MY_RECOMMENDED);
        intent.putExtra("index", -1);
        // The activity is started through the fragment with request code 1, so the result returns
        // to the fragment.
        owner.startActivityForResult(intent, 1);
        owner.getActivity().overridePendingTransition(R.anim.in_to_top, R.anim.stay);

    }

}
