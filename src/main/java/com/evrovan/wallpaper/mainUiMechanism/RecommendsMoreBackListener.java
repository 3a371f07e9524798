/*
 * Back-button click handler that closes RecommendsMoreActivity with a slide-to-the-right exit
 * animation.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class RecommendsMoreBackListener implements View.OnClickListener {

    final RecommendsMoreActivity activity;

    RecommendsMoreBackListener(RecommendsMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.finish();
        // overridePendingTransition is called right after finish so that the animation applies to
        // this exit.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

    }

}
