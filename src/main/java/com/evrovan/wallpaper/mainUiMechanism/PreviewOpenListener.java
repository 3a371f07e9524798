/*
 * Opens ImagePreviewActivity for a tapped thumbnail, passing the MY_RECOMMENDED preview type and
 * the item index, with a slide-in animation.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Intent;

import com.evrovan.wallpaper.ImagePreviewActivity;
import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.util.PreviewType;

class PreviewOpenListener implements ItemClickListener {
    final ThumbnailFragment owner;

    PreviewOpenListener(ThumbnailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int type, Object state) {
        // The state must be a PreviewRequest; any other type throws ClassCastException.
        PreviewRequest request = (PreviewRequest) state;
        Intent intent = new Intent(owner.getActivity(), ImagePreviewActivity.class);
        intent.putExtra("type", PreviewType.MY_RECOMMENDED);
        intent.putExtra("index", request.index);

        // Request code 1 routes the preview's result back to this fragment's onActivityResult.
        owner.startActivityForResult(intent, 1);
        owner.getActivity().overridePendingTransition(R.anim.in_to_top, R.anim.stay);
    }
}
