/*
 * Handles taps on the title or body text of the current preview by opening EditShareActivity for a
 * result with the tapped text, then sending a pingback for the image on the current page. Both
 * handlers find the current page's ImageViewGroup in viewPager by the tag currentPosition, so they
 * rely on that page being attached.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Intent;

import com.evrovan.wallpaper.DatuImageView;
import com.evrovan.wallpaper.EditShareActivity;
import com.evrovan.wallpaper.ImageViewGroup;
import com.evrovan.wallpaper.datumgr.TextTapListener;
import com.evrovan.wallpaper.util.Pingback;

class EditShareTextListener implements TextTapListener {
    final ImagePreviewFragment fragment;

    EditShareTextListener(final ImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTitleTapped(final String title) {
        final Intent i = new Intent(this.fragment.getActivity(), EditShareActivity.class);
        // A title goes out with 18 as the "max" extra and returns under request code 3, while
        // content uses 72 and code 4, so the fragment tells the two results apart by that code.
        i.putExtra("max", 18);
        i.putExtra("str", title);
        this.fragment.startActivityForResult(i, 3);

        {
            final ImageViewGroup group = (ImageViewGroup) this.fragment.viewPager.findViewWithTag(this.fragment.currentPosition);
            final DatuImageView iv = group.getIv();
            Pingback.getInstance().send(54, iv.getImageId());
        }
    }

    @Override
    public void onContentTapped(final String content) {
        final Intent i = new Intent(this.fragment.getActivity(), EditShareActivity.class);
        i.putExtra("max", 72);
        i.putExtra("str", content);
        this.fragment.startActivityForResult(i, 4);
        {
            final ImageViewGroup group = (ImageViewGroup) this.fragment.viewPager.findViewWithTag(this.fragment.currentPosition);
            final DatuImageView iv = group.getIv();
            Pingback.getInstance().send(55, iv.getImageId());
        }
    }
}
