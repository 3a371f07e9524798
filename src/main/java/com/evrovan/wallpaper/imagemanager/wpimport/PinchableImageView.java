/*
 * Shows a bitmap that the user can pinch to zoom in fixed steps, by growing or shrinking the
 * view's own layout frame inside a container. onTouchEvent tracks the gesture. A second finger
 * records the pinch midpoint as edge-shift factors, and each later move past a distance threshold
 * calls zoomFrame for one step. centerImage then keeps the view centred, or its edges flush with
 * the container. setImageBitmap clears baseWidth, so the next onLayout fits the view to the
 * image's aspect ratio and records that width as the zoom reference. The container size stays 0
 * unless it is given to the three-argument constructor or to setContainerSize.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * @ClassName: PinchableImageView
 * @Description: 可捏合缩放的图片
 *
 */
public class PinchableImageView extends ImageView {

    private int touchDownX;
    private int touchDownOffsetY;
    /**
     * Gesture state: 0 means no finger, 1 means one finger down, 2 means pinching. Only state 2
     * lets ACTION_MOVE zoom.
     */
    private int touchState = 0;

    private float pinchRatioX = .5f;
    private float pinchRatioY = .5f;
    private int rawDownX;
    private int rawDownY;
    /**
     * Finger spacing at the last applied zoom step. Each step is measured against it, and it then
     * moves forward to the current spacing.
     */
    private float pinchStartDistance;
    private float pinchDistance;
    /**
     * The bitmap currently shown. It is recycled when setImageBitmap is called again.
     */
    private Bitmap bitmap;

    private TranslateAnimation translateAnimation;
    /**
     * Bit flags read by moveBy, where the 2 bit turns on the slide animation. The constructors set
     * 3, and onLayout sets 0 briefly so the first centring does not animate.
     */
    private int animationFlags;

    // -----------------------------------------------------------------------------
    // Pinching properties
    // -----------------------------------------------------------------------------
    private float scaleStep = .08f;
    private float maxScale = 2.f;
    private float minScale = 1.f;
    /**
     * Width after fitToImage on the first layout. A value of 0 means a new bitmap has not been
     * fitted yet.
     */
    private int baseWidth = 0;
    private int imageWidth;
    private int imageHeight;

    private int containerWidth;
    private int containerHeight;

    public PinchableImageView(Context context) {
        super(context);
        this.animationFlags = 3;
    }

    public PinchableImageView(Context context, int containerWidth, int containerHeight) {
        super(context);
        this.animationFlags = 3;
        setPadding(0, 0, 0, 0);
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;
    }

    public PinchableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.animationFlags = 3;
    }

    public PinchableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.animationFlags = 3;
    }

    /**
     * Determine the space between the first two fingers
     */
    private float pinchSpacing(MotionEvent ev) {
        float x = ev.getX(0) - ev.getX(1);
        float y = ev.getY(0) - ev.getY(1);
        // Returns the Euclidean distance between pointers 0 and 1; points (0,0) and (30,40) give
        // 50. The event must hold at least two pointers.
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Moves all four edges for one step of p_pxShrink of the current size. Type 3 pushes the edges
     * out and type 4 pulls them in. The left and top edges move by pxShrinkFactor times width or
     * height, and the right and bottom edges by the rest of the step, so the point under the pinch
     * stays near fixed. Example: width 1000, step .08 and factor .02 give left -20 and right +60.
     * pxShrinkFactor is set in ACTION_POINTER_DOWN, the only place touchState becomes 2, which is
     * the state this runs in.
     */
    private void zoomFrame(float p_pxShrink, int pinchType) {
        int pxLeft = 0, pxTop = 0, pxRight = 0, pxBottom = 0;

        if (pinchType == 3) // 放大
        {
            pxLeft = getLeft() - (int) (pxShrinkFactor[0] * getWidth());
            pxTop = getTop() - (int) (pxShrinkFactor[1] * getHeight());
            pxRight = getRight() + (int) ((p_pxShrink - pxShrinkFactor[0]) * getWidth());
            pxBottom = getBottom() + (int) ((p_pxShrink - pxShrinkFactor[1]) * getHeight());
        } else if (pinchType == 4) // 缩小
        {
            pxLeft = getLeft() + (int) (pxShrinkFactor[0] * getWidth());
            pxTop = getTop() + (int) (pxShrinkFactor[1] * getHeight());
            pxRight = getRight() - (int) ((p_pxShrink - pxShrinkFactor[0]) * getWidth());
            pxBottom = getBottom() - (int) ((p_pxShrink - pxShrinkFactor[1]) * getHeight());
        }
        this.setFrame(pxLeft, pxTop, pxRight, pxBottom);
    }

    /**
     * Shifts the view with moveBy. On an axis where the view is smaller than the container it is
     * centred, and where it is at least as large, any gap at an edge is closed. Example: container
     * width 1080, width 800 and left 100 give dx = 140 - 100 = 40. With width 1200 and left 20, dx
     * is -20.
     */
    private void centerImage() {
        int dx = 0;
        int dy = 0;

        if (getHeight() < containerHeight) {
            dy = (containerHeight - getHeight()) / 2 - getTop();
        }
        if (getWidth() < containerWidth) {
            dx = (containerWidth - getWidth()) / 2 - getLeft();
        }

        if (getHeight() >= containerHeight) {
            if (getTop() > 0) {
                dy = -getTop();
            }
            if (getBottom() < containerHeight) {
                dy = containerHeight - getBottom();
            }
        }
        if (getWidth() >= containerWidth) {
            if (getLeft() > 0) {
                dx = -getLeft();
            }
            if (getRight() < containerWidth) {
                dx = containerWidth - getRight();
            }
        }
        moveBy(dx, dy);
    }

    /**
     * Returns the midpoint of pointers 0 and 1 in view coordinates, found as the larger coordinate
     * minus half the gap: x0 100 and x1 300 give 300 - 100 = 200.
     */
    private float[] pinchMidpoint(MotionEvent ev) {
        float[] f = new float[2];
        float x0 = ev.getX(0);
        float y0 = ev.getY(0);
        float x1 = ev.getX(1);
        float y1 = ev.getY(1);
        f[0] = Math.abs((x1 - x0) / 2);
        f[1] = Math.abs((y1 - y0) / 2);
        f[0] = Math.max(x0, x1) - f[0];
        f[1] = Math.max(y0, y1) - f[1];
        return f;
    }

    /**
     * Resizes the view to the image's aspect ratio within its current box and keeps the top-left
     * corner. Example: a 1000x2000 box and a 2000x1000 image give scale min(.5, 2) = .5 and size
     * 1001x501, where the +1 offsets the int truncation. imageWidth and imageHeight come from
     * setImageBitmap and must be non-zero.
     */
    public void fitToImage() {
        float scale = Math.min((float) getWidth() / imageWidth, (float) getHeight() / imageHeight);
        int width = (int) (imageWidth * scale) + 1;
        int height = (int) (imageHeight * scale) + 1;
        int t = getTop();
        int l = getLeft();
        this.layout(l, t, l + width, t + height);
    }

    /**
     * Sets the bounds centerImage works against, and zeroes padding as the three-argument
     * constructor does.
     */
    public void setContainerSize(int width, int height) {
        setPadding(0, 0, 0, 0);
        containerWidth = width;
        containerHeight = height;
    }

    // -----------------------------------------------------------------------------
    // Moving
    // -----------------------------------------------------------------------------

    public void moveBy(int p_pxOffsetX, int p_pxOffsetY) {
        this.layout(getLeft() + p_pxOffsetX, getTop() + p_pxOffsetY, getLeft() + p_pxOffsetX
                + getWidth(), getTop() + p_pxOffsetY + getHeight());
        if ((animationFlags & 2) != 0) {
            translateAnimation = new TranslateAnimation(-p_pxOffsetX, 0, -p_pxOffsetY, 0);
            translateAnimation.setInterpolator(new AccelerateInterpolator());
            translateAnimation.setDuration(300);
            startAnimation(translateAnimation);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A baseWidth of 0 marks the first layout after a new bitmap. It is set before fitToImage,
        // so any onLayout reached through fitToImage's layout call skips this block. Afterwards it
        // is replaced with the fitted width, the zoom reference.
        if (baseWidth == 0) {
            baseWidth = right - left;
            fitToImage();
            baseWidth = getWidth();
            animationFlags = 0;
            centerImage();
            animationFlags = 3;
        }
    }

    /**
     * Per-step fractions of width and height by which the left and top edges move in zoomFrame.
     * The array is null until the first ACTION_POINTER_DOWN.
     */
    private float pxShrinkFactor[];

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index, so a second finger arrives as ACTION_POINTER_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchState = 1;
                rawDownX = (int) event.getRawX();
                rawDownY = (int) event.getRawY();
                touchDownX = (int) event.getX();
                touchDownOffsetY = rawDownY - getTop();

                if (event.getPointerCount() == 2) {
                    pinchStartDistance = pinchSpacing(event);
                }
                break;
            // 多点触摸
            case MotionEvent.ACTION_POINTER_DOWN:
                // The midpoint becomes a share of the size times scaleStep: width 1000 and
                // midpoint x 250 give .25 * .08 = .02.
                pxShrinkFactor = pinchMidpoint(event);
                pinchRatioX = pxShrinkFactor[0] / getWidth();
                pinchRatioY = pxShrinkFactor[1] / getHeight();
                pxShrinkFactor[0] = pxShrinkFactor[0] / getWidth() * scaleStep;
                pxShrinkFactor[1] = pxShrinkFactor[1] / getHeight() * scaleStep;

                // Pinching starts only when the fingers are more than 10 px apart.
                if (pinchSpacing(event) > 10f) {
                    touchState = 2;
                    pinchStartDistance = pinchSpacing(event);
                }
                break;

            case MotionEvent.ACTION_UP:
                touchState = 0;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the pinch, and zooming resumes only after another second
                // finger goes down.
                touchState = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchState == 2) {
                    if (pinchSpacing(event) > 10f) {
                        pinchDistance = pinchSpacing(event);
                        float pinchSpan = pinchDistance - pinchStartDistance;
                        // Each move whose spacing changed by more than 5 px since the last step
                        // applies one fixed step, whatever the size of the change. Growth is
                        // skipped if it would pass twice baseWidth: baseWidth 1000 and width 1900
                        // give 2052 > 2000.
                        if (pinchSpan != 0 && Math.abs(pinchSpan) > 5) {
                            if (pinchSpan > 0) {
                                if (getWidth() * (1 + scaleStep) <= baseWidth * maxScale) {
                                    zoomFrame(scaleStep, 3);
                                }
                            } else {
                                if (getWidth() * (1 - scaleStep) >= baseWidth * minScale) {
                                    zoomFrame(scaleStep, 4);
                                }
                            }
                            centerImage();
                            // Resetting the reference means the next step needs another 5 px of
                            // change.
                            pinchStartDistance = pinchDistance;
                        }
                    }
                }
                break;
        }

        // Returning true claims every event, so the following move events keep arriving.
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap p) {
        super.setImageBitmap(p);
        // p must not be null, since its size is read. Clearing baseWidth makes the next onLayout
        // refit the view to the new image.
        baseWidth = 0;
        imageWidth = p.getWidth();
        imageHeight = p.getHeight();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = p;
    }

}
