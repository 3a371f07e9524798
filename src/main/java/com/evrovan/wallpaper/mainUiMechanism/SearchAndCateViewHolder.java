/*
 * Holds the left and right halves of a category row. getView stores it in the row view's tag.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.widget.LinearLayout;

class SearchAndCateViewHolder {

    LinearLayout leftLayout;
    LinearLayout rightLayout;

}
