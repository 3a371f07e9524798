/*
 * Child views of one boutique row; each row type fills only its own fields and leaves the rest
 * null.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.widget.ImageView;
import android.widget.TextView;

class BoutiqueViewHolder {
    public ImageView image;
    public TextView time;
    public ThumbnailImageView leftImage;
    public ThumbnailImageView rightImage;
    public TextView content;
    public TextView author;
}
