/*
 * Background holder that shows either a bitmap view or, when no bitmap is available, an inflated
 * change-state layout with a message, and animates that content. setBitmapAndAddView or
 * addEmptyView sets contentView, which getView hands to the inherited code and which animateOut
 * animates. Horizontal sliding runs through the inherited scroller and is anchored at a resting x
 * derived from screenWidth and scaleFactor.
 */
package com.evrovan.wallpaper.lock.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.lock.background.BackgroundCache;

public class LockBkgWrapper extends BaseBkgWrapper {

    /**
     * True only after a non-null bitmap has been added; it decides whether animateOut also fades
     * the content.
     */
    private boolean bitmapSet = false;

    public LockBkgWrapper(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public LockBkgWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockBkgWrapper(Context context) {
        super(context);
    }

    public void slideBy(final int distance) {
        // Resting scroll x; for example, screenWidth 1080 and scaleFactor 1 give 1080. Each call
        // restarts from there and ends at startX minus distance, whatever the current scroll
        // position is.
        int startX = (int) (screenWidth * (1 + scaleFactor) / 2);
        scroller.startScroll(startX, 0, -distance, 0);
        invalidate();
    }

    public void animateOut(final DoneCallback cb) {
        // Ratios of the child's current size to this wrapper's size. The child is then laid out at
        // full size, and the scale animates from those ratios to 1 about a pivot centred
        // horizontally and one third down, so it appears to grow from where it was.
        float scaleX = (float) getView().getWidth() / getWidth();
        float scaleY = (float) getView().getHeight() / getHeight();
        getView().layout(0, 0, getWidth(), getHeight());
        AnimationSet as = new AnimationSet(true);
        Animation scale = new ScaleAnimation(scaleX, 1, scaleY, 1,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1.0f / 3);
        scale.setDuration(300);
        as.addAnimation(scale);
        // The change-state layout also fades to transparent and, through fill-after, stays hidden
        // once the animation ends.
        if (!bitmapSet) {
            Animation alpha = new AlphaAnimation(1, 0);
            alpha.setDuration(300);
            as.addAnimation(alpha);
            as.setFillAfter(true);
        }
        getView().startAnimation(as);
        as.setAnimationListener(new BkgAnimationEndListener(this, cb));
    }

    public boolean hasBitmap() {
        return bitmapSet;
    }

    public void addEmptyView() {
        LockBkgView view1 = new LockBkgView(getContext());
        view1.setBitmap(null);
        contentView = view1;
        this.addView(contentView);

    }

    /**
     * Scrolls from the current position back to the resting x over 200 ms; for example, scrollX
     * 700 with a resting x of 1080 moves by 380.
     */
    public void slideBack() {
        int startX = (int) (screenWidth * (1 + scaleFactor) / 2);
        int horizontalDistance = startX - getScrollX();
        scroller.startScroll(getScrollX(), 0, horizontalDistance, 0, 200);
        invalidate();
    }

    public Bitmap getBitmap()
    {
        // Reads the first child rather than contentView, and returns null when that child is not a
        // LockBkgView.
        View view = this.getChildAt(0);
        if (view instanceof LockBkgView) {
            return ((LockBkgView) view).getBitmap();
        }
        return null;
    }

	public void setBitmapAndAddView(Bitmap bitmap)
    {
        // A null bitmap shows the change-state layout, using the cached path as its message when
        // that path is non-empty; bitmapSet records which branch ran.
        if (bitmap == null)
        {
            final WpChangeStateLayout wscroll = (WpChangeStateLayout) View.inflate(
                    getContext(), R.layout.lock_wp_change_state, null);
            final String imagePath = BackgroundCache.getInstance().takePath();
            if (!TextUtils.isEmpty(imagePath)) {
                ((TextView) wscroll.findViewById(R.id.tv_msg)).setText(imagePath);
            }
            contentView = wscroll;
            bitmapSet = false;
        }
        else
        {
            LockBkgView view = new LockBkgView(getContext());
            view.setBitmap(bitmap);
            contentView = view;
            bitmapSet = true;
        }

        // Appends the new content; existing children are left in place.
        this.addView(contentView);

    }

    @Override
    protected View getView() {
        return contentView;
    }

}
