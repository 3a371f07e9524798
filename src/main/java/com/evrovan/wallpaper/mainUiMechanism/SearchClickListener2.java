/*
 * Forwards a click on the title bar's search button to onSearchClick of the owning fragment's
 * controller, which is set when the fragment attaches.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class SearchClickListener2 implements View.OnClickListener {
    final MainFragment owner;

    SearchClickListener2(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.mainController.onSearchClick();
    }
}
