package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of the list header of the thumbnail lists (thumbnail_header_view); tapping it opens the
 * header's wallpaper.
 */
public class ThumbnailHeaderView extends RelativeLayout {

    public ThumbnailHeaderView(Context context) {
        super(context);
    }

    public ThumbnailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbnailHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
