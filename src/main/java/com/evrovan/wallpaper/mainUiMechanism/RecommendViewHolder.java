/*
 * Caches the child views of one recommend row so getView can rebind a recycled row without looking
 * its views up again.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class RecommendViewHolder {

    final RecommendsAdapter owner;

    /**
     * Views of the single-item layout, which even rows use.
     */
    ImageView singleImage;
    TextView singleName;
    TextView singlePage;

    /**
     * Views of the two-item layout, which odd rows use.
     */
    ImageView leftImage;
    ImageView rightImage;

    TextView leftName;
    TextView rightName;

    TextView leftPage;
    TextView rightPage;

    RelativeLayout rightContainer;

    RecommendViewHolder(RecommendsAdapter owner) {
        this.owner = owner;
    }

}
