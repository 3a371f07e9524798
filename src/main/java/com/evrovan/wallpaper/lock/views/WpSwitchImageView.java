/*
 * Draggable wallpaper-switch button that slides horizontally under the finger, never left of its
 * left margin, and snaps back on release. Each move shifts the view by the change since the
 * previous event and reports to the SwitchActionListener. On release it reports whether the right
 * edge passed two fifths of the screen width. When a ReadyCheck is set and not ready, drags are
 * off. setActionListener must be called before touches arrive, because the listener is called
 * without a null check.
 */
package com.evrovan.wallpaper.lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.evrovan.wallpaper.util.Logger;

public class WpSwitchImageView extends ImageView {
    /**
     * Width at touch down, used to restore the frame on release.
     */
    private int                  startWidth;
    private int                  marginLeft;
    private int                  marginBottom;
    private float                downX;             // 上一次触摸的屏幕坐标X
    private float                downY;             // 上一次触摸的屏幕坐标Y
    private TouchRect            rect             = new TouchRect(this);
    private SwitchActionListener listener;
    private ReadyCheck allowMoveListener;
    /**
     * True from down until release; LockViewGroup checks it before starting its own drag.
     */
    private boolean              moving           = false;

    public WpSwitchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WpSwitchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WpSwitchImageView(Context context) {
        super(context);
    }

    // moves horizontally only, never left of the left margin
    private void applyDelta(final float deltaX, final float deltaY, final TouchRect touchRect) {
        float x = deltaX;
        // For example, left 40, marginLeft 40 and deltaX -30 clamp x to 0, so the view stays put.
        if (touchRect.left + x < marginLeft) {
            x = marginLeft - touchRect.left;
        }

        touchRect.left += x;
        touchRect.right += x;
    }

    public boolean isMoving() {
        return moving;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not ready, the event goes to the default ImageView handling and no drag starts.
        if (allowMoveListener != null && !allowMoveListener.isReady()) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.debug("TAG", "[CameraImageView][onTouchEvent]" +
                        "[MotionEvent.ACTION_DOWN]");
                downX = event.getRawX();
                downY = event.getRawY();
                startWidth = this.getWidth();
                moving = true;
                listener.onTouchDown();
                // Returning true keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                Logger.debug("TAG", "[CameraImageView][onTouchEvent]" +
                        "[MotionEvent.ACTION_MOVE]");
                float rawX = event.getRawX();
                float rawY = event.getRawY();

                // The frame is read fresh on each move, shifted by the change since the last
                // event, and laid out again. downX and downY then advance, so each delta covers
                // only one step.
                rect.left = this.getLeft();
                rect.top = this.getTop();
                rect.right = this.getRight();
                rect.bottom = this.getBottom();
                applyDelta(rawX - downX, rawY - downY, rect);
                layout(rect.left, rect.top, rect.right, rect.bottom);
                downX = rawX;
                downY = rawY;
                listener.onTouchMove();

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = 0;
                downX = 0;
                moving = false;
                int startX = this.getRight();
                boolean posEntered = true;
                // Integer math: a display 1080 px wide gives 1080 * 2 / 5 = 432, so a right edge
                // past 432 counts as entered.
                if (startX > (this.getContext().getResources().getDisplayMetrics().widthPixels * 2 / 5)) {
                    posEntered = true;
                } else {
                    posEntered = false;
                }
                // Snaps back to the left margin at the width recorded at touch down, before
                // notifying the listener.
                layout(marginLeft, this.getTop(), marginLeft + startWidth, this.getBottom());
                listener.onTouchUp(posEntered);
                break;
        }

        // Move and release events also fall through to the default ImageView handling.
        return super.onTouchEvent(event);

    }

    public void setActionListener(SwitchActionListener listener) {
        this.listener = listener;
    }

    public void setIAllowMoveListener(final ReadyCheck listener) {
        this.allowMoveListener = listener;
    }

    public void setMarginBottom(final int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setMarginLeft(final int marginLeft) {
        this.marginLeft = marginLeft;
    }
}
