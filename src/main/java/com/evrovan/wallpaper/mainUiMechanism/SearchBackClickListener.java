/*
 * Closes the search screen when the back control is tapped and then sends pingback event 133.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

import com.evrovan.wallpaper.util.Pingback;

class SearchBackClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchBackClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {

        activity.finish();
        //点击返回的pingback
        Pingback.getInstance().send(133);


    }

}
