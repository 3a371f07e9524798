/*
 * Handles clicks on the main fragment's load-more footer: reports event 94, then opens
 * RecommendsMoreActivity from the fragment's activity with the slide-in animation the fragment
 * uses for its other list screens.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Intent;
import android.view.View;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.util.Pingback;

class RecommendMoreClickListener implements View.OnClickListener {
    final MainFragment owner;

    RecommendMoreClickListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Pingback.getInstance().send(94);
        Intent i = new Intent(owner.getActivity() , RecommendsMoreActivity.class);
        owner.getActivity().startActivity(i);
        owner.getActivity().overridePendingTransition(R.anim.activity_in_from_left, R.anim.stay);
    }
}
