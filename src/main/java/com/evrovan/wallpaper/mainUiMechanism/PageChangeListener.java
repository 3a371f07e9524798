/*
 * Tracks the preview ViewPager. It keeps the fragment's currentPosition in step with the selected
 * page, asks the host for more data near the end of the list, updates the share panel for the new
 * page, and shows a rate-limited toast when the user drags against the first or last page.
 * onPageScrollStateChanged records the scroll state that onPageScrolled reads, so the toast
 * depends on that callback having reported the current drag.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.support.v4.view.ViewPager;

import com.evrovan.wallpaper.DatuImageView;
import com.evrovan.wallpaper.ImageViewGroup;
import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.cache.ImageLoader;
import com.evrovan.wallpaper.util.AppUtil;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ImagePreviewFragment fragment;
    /**
     * Toasts are at least 2000 ms apart; lastToastTime starts at 0, so the first toast always
     * passes the check, and each toast shown resets it.
     */
    private final long delayMs;
    private int scrollState;
    private long lastToastTime;

    PageChangeListener(final ImagePreviewFragment fragment) {
        this.fragment = fragment;
        this.delayMs = 2000;
        this.lastToastTime = 0;
    }

    /**
     * Acts only while scrollState is ViewPager.SCROLL_STATE_DRAGGING and the pager sits
     * exactly on a page, with offset 0.0 and 0 pixels, which means the drag did not move the page.
     */
    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // Toast to indicate we are at the end or the start
        if (this.scrollState != ViewPager.SCROLL_STATE_DRAGGING || positionOffset != 0 || positionOffsetPixels != 0) {
            return;
        }

        // With a single page, the swipe direction picks the message: swiping left shows last_wp,
        // any other drag shows the first-page message.
        if (this.fragment.pageCount == 1) {
            if (this.fragment.viewPager.isSwipingLeft()) {
                if (System.currentTimeMillis() - this.lastToastTime > this.delayMs) {
                    AppUtil.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.last_wp));
                    this.lastToastTime = System.currentTimeMillis();
                }
            } else {
                if (System.currentTimeMillis() - this.lastToastTime > this.delayMs) {
                    // Loader type 1 shows first_wp_boutique in place of first_wp.
                    if (ImageLoader.getInstance().getType() == 1) {
                        AppUtil.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.first_wp_boutique));
                    } else {
                        AppUtil.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.first_wp));
                    }
                    this.lastToastTime = System.currentTimeMillis();
                }
            }

        } else {
            // With several pages, page 0 shows the first-page message, the last page shows last_wp
            // only once allPagesLoaded is set, and a drag on a middle page shows nothing.
            if (position == 0) {
                if (System.currentTimeMillis() - this.lastToastTime > this.delayMs) {
                    if (ImageLoader.getInstance().getType() == 1) {
                        AppUtil.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.first_wp_boutique));
                    } else {
                        AppUtil.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.first_wp));
                    }
                    this.lastToastTime = System.currentTimeMillis();
                }
            } else if (position == this.fragment.pageCount - 1 && this.fragment.allPagesLoaded) {
                if (System.currentTimeMillis() - this.lastToastTime > this.delayMs) {
                    AppUtil.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.last_wp));
                    this.lastToastTime = System.currentTimeMillis();
                }
            }
        }

    }

    @Override
    public void onPageSelected(final int position) {
        // Written first because the lookups below find the page view by this tag.
        this.fragment.currentPosition = position;
        this.fragment.viewPager.setCurSel(fragment.currentPosition);
        ImageLoader.getInstance().setLoadingId(fragment.currentPosition);
        // Fires on pageCount - 2 (for example page 8 of 10) so the next batch arrives before the
        // last page. It is skipped for type 2 and when allPagesLoaded is set, and types other than 0, 1
        // and 4 load nothing.
        final int type = ImageLoader.getInstance().getType();
        // Load the next batch when the second to last page is reached
        if (type != 2 && !this.fragment.allPagesLoaded
                && this.fragment.currentPosition == this.fragment.pageCount - 2) {
            if (type == 0) {
                this.fragment.host.loadMoreHot();
            } else if (type == 1) {
                this.fragment.host.loadMoreDaily();
            } else if (type == 4) {
                this.fragment.host.loadMoreCategory();
            }
        }

        final ImageViewGroup group = (ImageViewGroup) this.fragment.viewPager.findViewWithTag(this.fragment.currentPosition);
        // The view for the new position may not exist yet; a null group skips the panel update.
        if (group != null) {
            // Below API 14 only the first and last pages trigger refreshGroups on the adapter, and
            // the share panel is left untouched.
            if (android.os.Build.VERSION.SDK_INT < 14) {
                if (this.fragment.currentPosition == 0 || this.fragment.currentPosition == this.fragment.pageCount - 1) {
                    this.fragment.pagerAdapter.refreshGroups();
                }
            } else {
                final DatuImageView iv = group.getIv();
                // showContent runs only when the view's own position matches, so a view still
                // holding another page leaves the panel alone; status 2 with an expanded panel
                // also brings back the text overlay.
                if (iv.getPosition() == this.fragment.currentPosition) {
                    this.fragment.sharePanel.showContent(group.getTemplate());
                }
                if (iv.getStatus() == 2 && this.fragment.sharePanel.isExpanded()) {
                    this.fragment.sharePanel.showTextOverlay();
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // Updated on every state change, including idle and settling, so a toast can fire only
        // during an active drag.
        this.scrollState = state;

    }

}
