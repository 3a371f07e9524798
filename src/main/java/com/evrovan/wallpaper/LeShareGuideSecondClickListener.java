/*
 * Second share-guide click handler that also opens MainActivity1_4 and finishes the activity held
 * in CurrentActivityHolder.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class LeShareGuideSecondClickListener implements View.OnClickListener {
    final LeShareGuide guide;

    LeShareGuideSecondClickListener(LeShareGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
        // The holder is looked up at click time; when it is null the click is silently ignored and
        // no screen changes.
        Activity context = CurrentActivityHolder.getCurrent();
        if (context != null) {
            Intent intent = new Intent(context, MainActivity1_4.class);
            context.startActivity(intent);
            context.finish();
        }
    }
}
