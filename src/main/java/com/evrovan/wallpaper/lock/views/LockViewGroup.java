/*
 * Lock screen container that builds and positions the background, the clock-and-date info panel,
 * the camera and wallpaper-switch buttons and a circle view. initViews must run once before
 * measuring or layout, because onMeasure and onLayout dereference the children it creates. The
 * group takes a touch that starts outside both buttons, or one that drags past the slop while
 * neither button moves; the info panel then follows the finger and the buttons move half as far.
 * On release, a rightward drag longer than a quarter of the screen width slides the views off to
 * the right and posts unlockRunnable; otherwise they slide back.
 */
package com.evrovan.wallpaper.lock.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.view.ViewConfigurationCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.evrovan.wallpaper.R;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Logger;

public class LockViewGroup extends ViewGroup {
    /**
     * Reset value for dragState at the end of each gesture.
     */
    private static final int DRAG_STATE_NONE = 0;

    /**
     * Paging touch slop in pixels; a drag must exceed it on either axis to count as a group drag.
     */
    private int                  touchSlop;

    /**
     * Raw screen coordinates of the gesture's down event, set to -1 after release.
     */
    private float                downX;
    private float                downY;

    /**
     * Insets of the camera and switch buttons from the screen edges, also handed to the buttons in
     * initViews.
     */
    private int                  marginRight    = 0;
    private int                  marginBottom   = 0;

    /**
     * -1 while no group drag is in progress; 0 once a move past the slop has started one.
     */
    private int                  moveDirection  = -1;

    /**
     * A quarter of the display width, compared in squared form against the drag distance at
     * release.
     */
    private int                  unlockDistance = 0;

    private int                  dragState;

    /**
     * positions
     */
    private Rect                 infoRect       = new Rect();
    /**
     * Each child's home frame, computed in onLayout; drags are offset from these rectangles, and
     * slide animations start from or return to them.
     */
    private Rect                 switchRect     = new Rect();
    private Rect                 cameraRect     = new Rect();

    private Rect                 circleRect     = new Rect();

    /**
     * Created on the constructing thread, so unlockRunnable runs on that thread's looper.
     */
    private Handler              handler        = new Handler();
    private Runnable             unlockRunnable = new GroupHideRunnable(this);

    /**
     * Drives computeScroll; created in initViews.
     */
    private Scroller             scroller;

    /**
     * Receives slide and unlock events and is set through setActionListener.
     */
    LockActionListener           actionListener;

    /**
     * switches and buttons and views
     */
    private int                  screenWidth;
    private int                  screenHeight;
    CameraImageView              cameraView     = null;
    WpSwitchImageView            switchView     = null;

    FrameLayoutBkg               bkgView        = null;
    LinearLayout                 infoView;
    private CircleViewGroup      circleView     = null;

    /**
     * Callbacks built with a reference to this group and attached to the switch, camera and
     * background in initViews.
     */
    private SwitchActionListener switchListener = new RightSlideCallback(this);
    private CameraActionListener cameraListener = new LeftSlideCallback(this);
    private SlideRevealListener  bkgListener    = new SlideRevealAlphaListener(this);

    public LockViewGroup(Context context) {
        super(context);
    }

    public LockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockViewGroup(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    /**
     * Fades the whole group to transparent over 300 ms and keeps it transparent afterwards;
     * HideAnimationEndListener receives the end event.
     */
    final void fadeOut() {
        Animation fadeOutAni = new AlphaAnimation(1, 0);
        fadeOutAni.setDuration(300);
        fadeOutAni.setFillAfter(true);
        this.startAnimation(fadeOutAni);
        fadeOutAni.setAnimationListener(new HideAnimationEndListener(this));

    }

    private void slideInfoUnlock() {
        // The view is laid back at its home frame and the animation starts from its current drag
        // offset, so it seems to continue from under the finger. For example, left 200 with home 0
        // on a 1080-wide screen animates from 200 to 1080, fully off the right edge.
        int start = infoView.getLeft();
        infoView.layout(infoRect.left, infoRect.top, infoRect.right, infoRect.bottom);
        int offsetX = start - infoRect.left;
        int endX = screenWidth - infoRect.left;
        Animation anim = new TranslateAnimation(offsetX, endX, 0, 0);
        anim.setDuration(300);
        // Fill-after keeps the panel off-screen once the slide ends.
        anim.setFillAfter(true);
        infoView.startAnimation(anim);
        anim.setAnimationListener(new SlideUnlockListener(this));
    }

    private void slideInfoBack() {
        // Same re-anchoring, but the translation ends at 0, so the view settles exactly at the
        // home frame that layout gave it.
        int start = infoView.getLeft();
        infoView.layout(infoRect.left, infoRect.top, infoRect.right, infoRect.bottom);
        int offsetX = start - infoRect.left;
        Animation anim = new TranslateAnimation(offsetX, 0, 0, 0);
        anim.setDuration(300);
        infoView.startAnimation(anim);
    }

    /**
     * Same slide-off as the info panel, applied to the switch button, with no end listener.
     */
    private void slideSwitchUnlock() {
        int start = switchView.getLeft();
        switchView.layout(switchRect.left, switchRect.top, switchRect.right, switchRect.bottom);
        int offsetX = start - switchRect.left;
        int endX = screenWidth - switchRect.left;
        Animation anim = new TranslateAnimation(offsetX, endX, 0, 0);
        anim.setDuration(300);
        anim.setFillAfter(true);
        switchView.startAnimation(anim);
    }

    /**
     * Returns the switch from its drag offset to its home frame.
     */
    private void slideSwitchBack() {
        int start = switchView.getLeft();
        switchView.layout(switchRect.left, switchRect.top, switchRect.right, switchRect.bottom);
        int offsetX = start - switchRect.left;
        Animation anim = new TranslateAnimation(offsetX, 0, 0, 0);
        anim.setDuration(300);
        switchView.startAnimation(anim);
    }

    /**
     * Same slide-off as the info panel, applied to the camera button, with no end listener.
     */
    private void slideCameraUnlock() {
        int start = cameraView.getLeft();
        cameraView.layout(cameraRect.left, cameraRect.top, cameraRect.right, cameraRect.bottom);
        int offsetX = start - cameraRect.left;
        int endX = screenWidth - cameraRect.left;
        Animation anim = new TranslateAnimation(offsetX, endX, 0, 0);
        anim.setDuration(300);
        anim.setFillAfter(true);
        cameraView.startAnimation(anim);
    }

    /**
     * Returns the camera from its drag offset to its home frame.
     */
    private void slideCameraBack() {
        int start = cameraView.getLeft();
        cameraView.layout(cameraRect.left, cameraRect.top, cameraRect.right, cameraRect.bottom);
        int offsetX = start - cameraRect.left;
        Animation anim = new TranslateAnimation(offsetX, 0, 0, 0);
        anim.setDuration(300);
        cameraView.startAnimation(anim);
    }

    /**
     * Reads display metrics, then creates each child and adds it. Children draw in add order, so
     * the background is added first and drawn beneath the rest.
     */
    public void initViews() {

        screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getContext().getResources().getDisplayMetrics().heightPixels;
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(this.getContext()));
        // For example, a display 1080 px wide gives 270 px.
        unlockDistance = this.getContext().getResources().getDisplayMetrics().widthPixels >> 2;

        /**
         * create the background
         */
        bkgView = (FrameLayoutBkg) View.inflate(this.getContext(), R.layout.lock_bkg,
                null);
        bkgView.setIActionListener(bkgListener);
        this.addView(bkgView);

        bkgView.initController();

        /**
         * create the lock info view
         */
        infoView = (LinearLayout) View.inflate(this.getContext(), R.layout.lock_info_layout,
                null);
        ClockViewGroup clockViewGroup = (ClockViewGroup) infoView.findViewById(R.id.clock);
        clockViewGroup.bindViews();
        // A thin Roboto face loaded from assets for the date and weekday; the date's paint also
        // gets fake bold.
        final Typeface typeface = Typeface.createFromAsset(this.getContext().getAssets(),
                "fonts/Roboto-Thin.ttf");
        TextView dateTextView = (TextView) infoView.findViewById(R.id.tv_date);
        dateTextView.setTypeface(typeface);
        TextPaint paint = dateTextView.getPaint();
        paint.setFakeBoldText(true);
        TextView weekTextView = (TextView) infoView.findViewById(R.id.tv_week);
        weekTextView.setTypeface(typeface);
        this.addView(infoView);

        /**
         * create the camera button view
         */
        cameraView = new CameraImageView(this.getContext());
        cameraView.setBackgroundResource(R.drawable.lock_camera);
        cameraView.setActionListener(cameraListener);
        cameraView.setMarginRight(marginRight);
        cameraView.setMarginBottom(marginBottom);
        this.addView(cameraView);

        /**
         * create the switch button view
         */
        switchView = new WpSwitchImageView(this.getContext());
        switchView.setBackgroundResource(R.drawable.lock_change_wp);
        switchView.setActionListener(switchListener);
        // The background acts as the switch's ready check, so the switch ignores drags until the
        // background reports ready.
        switchView.setIAllowMoveListener(bkgView);
        // The switch reuses marginRight as its left inset, matching the camera's right inset.
        switchView.setMarginLeft(marginRight);
        switchView.setMarginBottom(marginBottom);
        this.addView(switchView);

        /**
         * create the circles view
         */
        circleView = new CircleViewBuilder().withContext(this.getContext()).build();
        this.addView(circleView);

        /**
         * scroller
         */
        scroller = new Scroller(this.getContext());

    }

    /**
     * Valid only after initViews has created the circle view.
     */
    public void startCircleAnimation()
    {
        circleView.startCircles();
    }

    @Override
    public void computeScroll() {
        // Applies the scroller's position each frame and redraws until it finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else {
            super.computeScroll();
        }
    }

    public CameraImageView getCameraImageView()
    {
        return cameraView;
    }

    public CircleViewGroup getCircleViewGroup()
    {
        return circleView;
    }

    /**
     * Delegates to the background; valid only after initViews.
     */
    public LockBkgView getCurBkgView()
    {
        return bkgView.getCurBkgView();
    }

    public FrameLayoutBkg getFrameLayoutBkg()
    {
        return bkgView;
    }

    public LinearLayout getInfoView()
    {
        return infoView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears moveDirection. The button rectangles are global, so they
                // are compared with raw screen coordinates.
                downX = e.getRawX();
                downY = e.getRawY();
                moveDirection = -1;
                Logger.debug("TAG", "[LockViewGroup][onInterceptTouchEvent]" +
                        "[MotionEvent.ACTION_DOWN][0]");
                final Rect rect = new Rect();
                switchView.getGlobalVisibleRect(rect);
                final Rect rectCamera = new Rect();
                cameraView.getGlobalVisibleRect(rectCamera);
                // touches outside the buttons are handled by this group
                if (!rect.contains((int) downX, (int) downY) &&
                        !rectCamera.contains((int) downX, (int) downY))
                {
                    return true;
                }
                // A down on a button goes to that button; the group then only watches the later
                // moves.
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.debug("TAG",
                        "[LockViewGroup][onInterceptTouchEvent]" +
                                "[MotionEvent.ACTION_MOVE][0]");
                // Movement past the slop on either axis starts a group drag, unless a button is
                // already dragging itself.
                final float yDiff = Math.abs(e.getRawY() - downY);
                final float xDiff = Math.abs(e.getRawX() - downX);
                if ((yDiff > touchSlop || xDiff > touchSlop)
                        && !switchView.isMoving() && !cameraView.isMoving()) {
                    moveDirection = 0;
                    Logger.debug("TAG",
                            "[LockViewGroup][onInterceptTouchEvent][MotionEvent.ACTION_MOVE][1]");
                    // Returning true takes the rest of the gesture from the button, which then
                    // receives a cancel event.
                    return true;
                }
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Sizes come from display metrics rather than l, t, r and b, except for the info panel's
        // width.
        int width = this.getContext().getResources().getDisplayMetrics().widthPixels;
        int height = this.getContext().getResources().getDisplayMetrics().heightPixels;
        int realInfoViewHeight = 0;
        realInfoViewHeight = infoView.getMeasuredHeight();
        // The info panel sits 80 dp from the top at its measured height and spans this group's
        // width.
        infoRect.top = AppUtil.dpToPx(this.getContext(), 80);
        infoRect.bottom = infoRect.top + realInfoViewHeight;
        infoRect.left = 0;
        infoRect.right = r - l;
        infoView.layout(infoRect.left, infoRect.top, infoRect.right, infoRect.bottom);

        int cameraWidth = cameraView.getMeasuredWidth();
        int cameraHeight = cameraView.getMeasuredHeight();
        // The camera is anchored bottom-right and the switch bottom-left, each inset by the
        // margins.
        cameraRect.left = width - cameraWidth - marginRight;
        cameraRect.right = width - marginRight;
        cameraRect.top = height - cameraHeight - marginBottom;
        cameraRect.bottom = height - marginBottom;
        cameraView.layout(cameraRect.left, cameraRect.top, cameraRect.right, cameraRect.bottom);

        int switchWidth = switchView.getMeasuredWidth();
        int switchHeight = switchView.getMeasuredHeight();
        switchRect.left = marginRight;
        switchRect.right = switchWidth + marginRight;
        switchRect.top = height - switchHeight - marginBottom;
        switchRect.bottom = height - marginBottom;
        switchView.layout(switchRect.left, switchRect.top, switchRect.right, switchRect.bottom);

        bkgView.layout(0, 0, width, height);

        int circleWidth = circleView.getMeasuredWidth();
        int circleHeight = circleView.getMeasuredHeight();
        // Shift binds more loosely than minus and plus, so this computes (width - circleWidth) /
        // 2. For example, width 1080 and a 200-wide circle give left 440 and right 640, which
        // centres it.
        circleRect.left = width - circleWidth >> 1;
        circleRect.right = width + circleWidth >> 1;
        // The circle's bottom sits two switch heights above the screen bottom; for example, height
        // 1920 and a switch 150 high give 1620.
        circleRect.bottom = height - switchRect.height() * 2;
        circleRect.top = circleRect.bottom - circleHeight;
        circleView.layout(circleRect.left, circleRect.top, circleRect.right, circleRect.bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Buttons and circles are measured unspecified so they keep their natural size. The info
        // view is bound to the parent's width spec. The background takes the display size it is
        // laid out at.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // screenWidth and screenHeight stay 0 until initViews has run.
        bkgView.measure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.EXACTLY));
        infoView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        switchView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        cameraView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        circleView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Logger.debug("TAG", "[LockViewGroup][onTouchEvent][MotionEvent.ACTION_DOWN]");
                // Claiming the down event keeps the rest of a gesture that this group started
                // coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                Logger.debug("TAG", "[LockViewGroup][onTouchEvent][MotionEvent.ACTION_MOVE]");
                // Same slope test as in interception, for gestures that began on the group itself.
                final float yDiff = Math.abs(event.getRawY() - downY);
                final float xDiff = Math.abs(event.getRawX() - downX);
                if ((yDiff > touchSlop || xDiff > touchSlop)
                        && !switchView.isMoving() && !cameraView.isMoving()) {
                    moveDirection = 0;
                    Logger.debug("TAG",
                            "[LockViewGroup][onTouchEvent][MotionEvent.ACTION_MOVE][1]");
                }
                // During a drag, the animation flag is paused and children are laid out off their
                // home frames by the finger's horizontal offset.
                if (moveDirection == 0) {
                    LockState.animationPaused = true;

                    // Only the horizontal offset moves anything; vertical motion is ignored here.
                    int x = (int) (event.getRawX() - downX);

                    infoView.layout(infoRect.left + x, infoRect.top, infoRect.right + x,
                            infoRect.bottom);
                    int currentX = x;
                    // The buttons move half as far. The shift floors, so x = 101 moves them by 50
                    // and x = -101 moves them by -51.
                    switchView.layout(switchRect.left + (currentX >> 1), switchRect.top,
                            switchRect.right + (currentX >> 1), switchRect.bottom);
                    cameraView.layout(cameraRect.left + (currentX >> 1), cameraRect.top,
                            cameraRect.right + (currentX >> 1), cameraRect.bottom);

                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture that became a group drag slides anything.
                if (moveDirection == 0) {
                    final int x = (int) (event.getRawX() - downX);
                    final int y = (int) (event.getRawY() - downY);
                    Logger.debug("TAG",
                            "[LockViewGroup][onTouchEvent][MotionEvent.ACTION_UP][x:" + x + "][y:"
                                    + y + "]");
                    // The squared threshold avoids a square root; for example, 270 gives 72900.
                    final int unlockDistanceX = unlockDistance * unlockDistance;

                    // Unlocking needs a rightward drag whose straight-line length exceeds the
                    // threshold. For example, x 250 and y 120 give 76900, which exceeds 72900 and
                    // unlocks; any leftward drag slides back instead.
                    if ((x * x + y * y) > unlockDistanceX && x > 0) {
                        Logger.debug("TAG", "[LockViewGroup][onTouchEvent]" +
                                "[MotionEvent.ACTION_UP]" +
                                "[x * x + y * y > mUnlockDistance * mUnlockDistance]");
                        slideInfoUnlock();
                        slideSwitchUnlock();
                        slideCameraUnlock();
                        // Posted after 300 ms, the same length as the slide animations.
                        handler.postDelayed(unlockRunnable, 300);
                    } else {
                        slideInfoBack();
                        slideSwitchBack();
                        slideCameraBack();
                    }
                }
                // Reset on every up or cancel, whether or not a drag occurred, so the next gesture
                // starts idle.
                LockState.animationPaused = false;
                downX = -1;
                downY = -1;
                moveDirection = -1;
                dragState = DRAG_STATE_NONE;
                break;
            default:
                break;
        }
        // Non-drag moves, up and cancel events also go to the default View handling.
        return super.onTouchEvent(event);
    }

    public void setActionListener(LockActionListener listener) {
        actionListener = listener;
    }
}
