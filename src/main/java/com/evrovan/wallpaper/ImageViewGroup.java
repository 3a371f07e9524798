/*
 * Hosts one picture in either a full-screen big mode or a smaller, offset small mode, and turns
 * touches into mode changes. initViews builds the image view, an indeterminate progress bar and a
 * failure text, and derives every layout bound from the screen size and the status-bar height that
 * SharePanel reports. Touches go through onInterceptTouchEvent into onTouchEvent, which runs a
 * state machine in touchState: a two-finger pinch resizes the image live and snaps to a mode on
 * release, a horizontal scroll drags the picture sideways, a double tap toggles the mode, and a
 * long downward swipe calls the exit listener. Each mode switch sets imageMode, tells SharePanel
 * and the result listener, relayouts the children and plays a scale animation from the old size.
 */
package com.evrovan.wallpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovan.wallpaper.datumgr.SharePanel;
import com.evrovan.wallpaper.datumgr.StateListener;
import com.evrovan.wallpaper.datumgr.WallpaperInfo;
import com.evrovan.wallpaper.util.Pingback;

/*
 * 大小图的容器imageviewgroup
 */
public class ImageViewGroup extends ViewGroup {
    /**
     * 无手势的标识
     * */
    private final int stateIdle = 0;
    /**
     * 双指缩小的标识
     * */
    private final int statePinch = 1;
    /**
     * 左右滑动的标识
     * */
    private final int stateScroll = 2;
    /**
     * 上下滑动的标识
     * */
    private final int stateDrag = 3;
    /**
     * 左滑动的标识
     * */
    private final int stateSwipe = 3;
    /**
     * 下滑的标识
     * */
    private final int stateClosing = 4;
    /**
     * 大小图转换的动画时间
     * */
    private final int animationDuration = 350;
    /**
     * 大小图的模式，默认是大图
     * */
    ImageType imageMode = ImageType.BIG_IMAGE;
    /**
     * 装载大小图的控件
     * */
    DatuImageView imageView;
    /**
     * 转圈的进度条
     * */
    private ProgressBar progressBar;
    /**
     * 加载图片时出现的错误提示
     * */
    private TextView tvFailure;
    /**
     * 点击加载的中心点圆的偏移
     * */
    private float pivotRatio = 0.109375f;
    /**
     * 小图的高度和屏幕高度的比例
     * */
    private float smallImageRatio = 0.565f;
    /**
     * 小图y1坐标的偏移
     * */
    private int smallImageOffset;
    /**
     * 小图上顶点y1的坐标
     * */
    private int smallImageTop;
    /**
     * 小图下底点y2的坐标
     * */
    private int smallImageBottom;
    /**
     * 屏幕的高度
     * */
    int screenHeight;
    /**
     * 屏幕的宽度
     * */
    int screenWidth;
    /**
     * 当前的手势状态
     * */
    int touchState;
    /**
     * 长安，点击手势，上下滑动手势切换大小图的回调接口
     * */
    private OnResultListener gestureListener;
    /**
     * 点击退出的回调接口
     * */
    private OnExitListener exitListener;
    /**
     * 专题信息的对象
     * */
    private WallpaperInfo template;
    /**
     * Image top, image bottom and finger distance captured when a pinch starts; each pinch move
     * offsets from these values rather than from the previous move, so rounding does not build up.
     */
    private int pinchStartTop;
    private int pinchStartBottom;
    private int pinchStartSpan;
    /**
     * True only while two fingers are down. A pinch can lose one finger (false) and still keep
     * touchState at statePinch, so a new second finger can resume it.
     */
    private boolean pinching;
    /**
     * Position of the first finger, later of the finger that stays down. The pinch start span is
     * measured from here to the new pointer.
     */
    private float downX = -1, downY = -1;
    /**
     * 整个view滑动的时间
     * */
    private final int scrollDuration = 341;
    /**
     * X where the finger went down. In the scroll state the horizontal offset is measured from
     * this point and added to startScrollX.
     */
    private float longPressX = -1;
    /**
     * 滑动的x轴的分量
     * */
    private int startScrollX = -1;
    /**
     * imagegroup是否是新添加到viewpager里面的
     * */
    private volatile boolean newAddedToGroup = true;
    /**
     * 长安，点击，滑动的辅助坐标变量
     * */
    float lastX = -1, lastY = -1;
    /**
     * Down position used on release to tell a tap (both axes within touchSlop) from a swipe.
     */
    float touchDownX = -1, touchDownY = -1;
    /**
     * Paging touch slop scaled for the display; set in initViews.
     */
    int touchSlop;
    /**
     * 双击的runnable
     * */
    private TouchPointRunnable doubleTapHandler = new TouchPointRunnable(this);
    /**
     * 长按的runnable
     * */
    private Runnable longPressHandler = new GroupClickRunnable(this);
    /**
     * 双击的标志变脸
     * */
    volatile boolean doubleTapPending = false;
    /**
     * 上下滑动对大小图转换的影响条件
     * */
    private int dragThreshold;
    /**
     * 向左滑动查看大图详情
     * */
    private final int swipeThreshold = 230;
    /**
     * 专题详情数据的管理器
     * */
    SharePanel layoutMgr;

    /**
     * Only this constructor sets layoutMgr. Views made from XML need setDatuLayoutMgr before
     * initViews, because initViews asks it for the status-bar height.
     */
    public ImageViewGroup(Context context, SharePanel layoutMgr) {
        super(context);
        this.layoutMgr = layoutMgr;
    }

    public ImageViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ImageViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * 为切换效果的动画设置监听器
     * */
    private void startAnimWithListener(Animation anim, StateListener listener) {
        // Only attaches the listener. The caller still has to start the animation on imageView.
        GroupAnimationListener mListener = new GroupAnimationListener(this,listener);
        anim.setAnimationListener(mListener);
    }

    /**
     * Centres a square progress bar, one fifth of the screen width on each side, on the image's
     * current bounds. For example, a 1080 px wide screen gives a 216 px square placed 108 px out
     * from the centre. It is called after every image relayout so the spinner follows the image.
     */
    private void layoutProgressBar() {
        int centerX = (imageView.getLeft() + imageView.getRight()) >> 1;
        int centerY = (imageView.getBottom() + imageView.getTop()) >> 1;
        final int progressw = screenWidth / 5;
        progressBar.layout(centerX - (progressw >> 1), centerY
                - (progressw >> 1), centerX + (progressw >> 1), centerY
                + (progressw >> 1));
    }

    /**
     * Centres the failure text on the image across the full screen width, with a height of one
     * tenth of the screen height.
     */
    private void layoutFailureText() {
        int centerX = (imageView.getLeft() + imageView.getRight()) >> 1;
        int centerY = (imageView.getBottom() + imageView.getTop()) >> 1;
        final int failuew = screenWidth;
        final int failueh = screenHeight / 10;
        tvFailure.layout(centerX - (failuew >> 1), centerY - (failueh >> 1),
                centerX + (failuew >> 1), centerY + (failueh >> 1));
    }

    /**
     * Reads the old top before relayout, then, if visible, animates from that old position to the
     * new one. Example: an old top of 500 and a new top of 900 give a start offset of -400, so the
     * bar slides 400 px down into place.
     */
    private void animateProgressBar() {
        int yTranslation = progressBar.getTop();
        int centerX = (imageView.getLeft() + imageView.getRight()) >> 1;
        int centerY = (imageView.getBottom() + imageView.getTop()) >> 1;
        final int progressw = screenWidth / 5;
        progressBar.layout(centerX - (progressw >> 1), centerY
                - (progressw >> 1), centerX + (progressw >> 1), centerY
                + (progressw >> 1));

        if (progressBar.getVisibility() == View.VISIBLE) {
            // The translation ends at 0 because the bar has already been laid out at its new
            // position; only the drawing starts displaced.
            TranslateAnimation ta = new TranslateAnimation(0, 0,
                    yTranslation - (centerY - (progressw >> 1)), 0);
            ta.setDuration(animationDuration);
            progressBar.startAnimation(ta);
        }
    }

    /**
     * Same relayout-then-slide steps as animateProgressBar, for the failure text.
     */
    private void animateFailureText() {
        int yTranslation = tvFailure.getTop();
        int centerX = (imageView.getLeft() + imageView.getRight()) >> 1;
        int centerY = (imageView.getBottom() + imageView.getTop()) >> 1;
        final int failuew = screenWidth;
        final int failueh = screenHeight / 10;
        tvFailure.layout(centerX - (failuew >> 1), centerY - (failueh >> 1),
                centerX + (failuew >> 1), centerY + (failueh >> 1));

        if (tvFailure.getVisibility() == View.VISIBLE) {
            TranslateAnimation ta = new TranslateAnimation(0, 0,
                    yTranslation - (centerY - (failueh >> 1)), 0);
            ta.setDuration(animationDuration);
            tvFailure.startAnimation(ta);
        }
    }

    /**
     * 手势结束时重置多点触屏的坐标变量
     * */
    private void resetGestureState() {
        // A value of -1 marks the down position as unset. The pinch fields go to zero, so the next
        // pinch recaptures them.
        downX = -1;
        downY = -1;
        pinchStartTop = pinchStartBottom = 0;
        pinchStartSpan = 0;
        pinching = false;
        touchState = stateIdle;
    }

    /**
     * ACTION_CANCEL、ACTION_UP的时候移除长按的回调函数
     * */
    private void clearLongPress() {
        // Also drops the scroll anchor, so a later scroll has to capture new values.
        longPressX = -1;
        startScrollX = -1;
        removeCallbacks(longPressHandler);
    }

    /**
     * Must run before the first layout or touch: it creates imageView, progressBar and tvFailure,
     * which onLayout and the touch handlers use without null checks.
     */
    @SuppressLint("NewApi")
    public void initViews() {
        imageView = new DatuImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(imageView);

        progressBar = new ProgressBar(getContext());
        LayoutParams progressParms = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(R.drawable.progressbar_indeterminate));
        progressBar.setLayoutParams(progressParms);
        addView(progressBar);

        // Hands the spinner and, below, the failure text to the image view so it can show or hide
        // them while loading.
        imageView.setProgressBar(progressBar);

        tvFailure = new TextView(getContext());
        LayoutParams failureParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvFailure.setLayoutParams(failureParams);
        tvFailure.setText(R.string.datu_loading_failure);
        tvFailure.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvFailure.setGravity(Gravity.CENTER);
        tvFailure.setVisibility(INVISIBLE);
        addView(tvFailure);
        imageView.setTvFailure(tvFailure);

        // Screen size is read once here and is not refreshed afterwards, so every bound in this
        // class is in screen pixels from this moment.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        smallImageOffset = layoutMgr.queryStatusBarHeight();
        // Replaces the default pivotRatio with the status-bar share of the screen height. Example:
        // 72 px on a 1920 px screen gives 0.0375. Twice this value is the pivotY used by every
        // mode-switch scale animation.
        pivotRatio = (float) smallImageOffset / screenHeight;

        // Smallest rectangle a pinch may shrink to, which is half the small-image height. Example:
        // 1920 px high, 72 px offset, ratio 0.565: 542.4 × (0.0375 / 0.435) ≈ 46.76, so the top is
        // 118 and the bottom is 542 + 118 = 660.
        smallImageTop = (int) (smallImageOffset + screenHeight * smallImageRatio
                / 2.0f * (pivotRatio / (1.0f - smallImageRatio)));
        smallImageBottom = (int) (screenHeight * smallImageRatio / 2) + smallImageTop;

        // A pinch released with the image top above half the status-bar height (36 px in the
        // example) snaps to big mode.
        dragThreshold = smallImageOffset / 2;
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = android.support.v4.view.ViewConfigurationCompat
                .getScaledPagingTouchSlop(vc);
    }

    /**
     * 将小图切换成大图的动画
     * */
    public void expandToBigImage(StateListener listener) {
        // Mode and panel state change first, so a layout pass during the animation uses the
        // big-mode bounds.
        imageMode = ImageType.BIG_IMAGE;
        layoutMgr.setExpanded(false);

        // The height is captured before relayout; the animation scales from this old height to
        // full size, for example 1084 / 1920 ≈ 0.565 up to 1.
        float oHeight = imageView.getBottom() - imageView.getTop();

        if (imageView.getStatus() != 2) {
            // 不在拖拽中，退出到大图模式
            imageView.layout(0, 0, screenWidth, screenHeight);
        } else {
            // 大图拖拽状态，退出到大图模式，要维持拖拽
            imageView.layout(-screenWidth / 2, 0, screenWidth * 3 / 2,
                    screenHeight);
        }
        // Child relayout and the bottom panel run for the same animationDuration as the image
        // scale, so all of them move together.
        this.animateProgressBar();
        this.animateFailureText();
        this.layoutMgr.animateBottomPanel(true, animationDuration);
        ScaleAnimation scaleAnim = new ScaleAnimation(oHeight / screenHeight,
                1, oHeight / screenHeight, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, pivotRatio * 2);
        scaleAnim.setDuration(animationDuration);
        startAnimWithListener(scaleAnim, listener);
        imageView.startAnimation(scaleAnim);
        // The result listener is called at once, not when the animation ends; true means big mode.
        gestureListener.onResult(true);
    }

    /**
     * show large image page pingback
     */
    public void reportBigImageEvent(String imageId){
        // Sends pingback event 21 with the image id.
        Pingback.getInstance().send(21, imageId);
    }
    /**
     * 切换图片的模式
     * */
    public void setBigImageMode(boolean isBigImageMode) {
        // Changes only the mode flag. The image moves on the next relayoutImage or layout pass.
        if (isBigImageMode) {
            imageMode = ImageType.BIG_IMAGE;
        } else {
            imageMode = ImageType.SMALL_IMAGE;
        }
    }

    /**
     * 对imageview进行布局
     * */
    public void relayoutImage() {
        // Skipped while detached, so no layout is done for a page that is not attached.
        if (getParent() != null) {
            int left = 0;
            int right = screenWidth;
            int top;
            int bottom;
            // Small mode places the image below the status-bar offset with 0.565 of the screen
            // height, for example 72 to 72 + 1084 = 1156 on a 1920 px screen.
            if (imageMode == ImageType.SMALL_IMAGE) {
                top = smallImageOffset;
                bottom = smallImageOffset + (int) (screenHeight * smallImageRatio);
            } else {
                top = 0;
                bottom = screenHeight;
            }
            imageView.layout(left, top, right, bottom);
            imageView.invalidate();
            layoutProgressBar();
            layoutFailureText();
        }
    }

    /**
     * 大图切换到小图的方式
     * */
    public void shrinkToSmallImage(StateListener listener) {
        // Unlike expandToBigImage, the small bounds are applied before the scale factor is
        // computed, so the ratio divides the full screen height by the new small height.
        imageMode = ImageType.SMALL_IMAGE;
        layoutMgr.setExpanded(true);

        imageView.layout(0, smallImageOffset, screenWidth,
                (int) (screenHeight * smallImageRatio) + smallImageOffset);
        this.animateProgressBar();
        this.animateFailureText();
        this.layoutMgr.animateBottomPanel(false, animationDuration);
        // Example: 1920 / 1084 ≈ 1.77. The image starts drawn at 1.77× its small bounds, which
        // fills the screen, and shrinks to 1.
        ScaleAnimation scaleAnim = new ScaleAnimation(screenHeight
                / (float) (imageView.getBottom() - imageView.getTop()), 1,
                screenHeight / (float) (imageView.getBottom() - imageView.getTop()), 1,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, pivotRatio * 2);
        scaleAnim.setDuration(animationDuration);
        startAnimWithListener(scaleAnim, listener);
        imageView.startAnimation(scaleAnim);
        // Passes false, meaning small mode, to the result listener.
        gestureListener.onResult(false);
    }

    /**
     * show small image page pingback
     */
    public void reportSmallImageEvent(String imageId){
        // Sends pingback event 20 with the image id.
        Pingback.getInstance().send(20, imageId);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The action is masked so that pointer-down and pointer-up events of extra fingers match
        // their cases.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                Log.i("TAG", "onInterceptTouchEvent_action_down");

                // Anchors for a possible horizontal scroll: the finger x and the image's current
                // scroll offset.
                longPressX = ev.getX();
                startScrollX = imageView.getScrollX();
                // Cancelled by a second finger, by up or cancel, and by clearLongPress.
                postDelayed(longPressHandler,
                        ViewConfiguration.getLongPressTimeout());
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                lastX = ev.getX();
                lastY = ev.getY();
                touchState = stateIdle;
                // Returning true on down makes this group take the whole gesture, so the children
                // never get it and later events go to onTouchEvent.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchState == statePinch || touchState == stateScroll) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = android.support.v4.view.MotionEventCompat.getActionIndex(ev);
                // Only the first two pointers can start a pinch, and only from the idle state. A
                // pinch also cancels the pending long press.
                if (index < 2 && touchState == stateIdle) {
                    final float x = android.support.v4.view.MotionEventCompat.getX(ev, index);
                    final float y = android.support.v4.view.MotionEventCompat.getY(ev, index);

                    pinchStartTop = imageView.getTop();
                    pinchStartBottom = imageView.getBottom();
                    final int dx = (int) (x - downX);
                    final int dy = (int) (y - downY);
                    // The start span is the distance from the first finger to the new one, rounded
                    // to whole pixels on each axis.
                    pinchStartSpan = (int) Math.sqrt(dy * dy + dx * dx);
                    pinching = true;
                    touchState = statePinch;

                    removeCallbacks(longPressHandler);

                    return true;
                }
            }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The long press is removed on release or cancel even when super handles the
                // event.
                removeCallbacks(longPressHandler);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top, bottom;
        // The group's l and r are ignored: the image always spans 0 to screenWidth. In big mode it
        // takes the group's own top and bottom.
        if (imageMode == ImageType.SMALL_IMAGE) {
            top = this.smallImageOffset;
            bottom = this.smallImageOffset
                    + (int) (this.screenHeight * this.smallImageRatio);
        } else {
            top = t;
            bottom = b;
        }

        imageView.layout(0, top, screenWidth, bottom);

        layoutProgressBar();
        layoutFailureText();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();

                return true;
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = android.support.v4.view.MotionEventCompat.getActionIndex(event);
                // A pinch may start from idle or be resumed after one of its two fingers lifted,
                // which left pinching false.
                if (index < 2 && (touchState == stateIdle
                        || (touchState == statePinch && !pinching))) {
                    final float x = android.support.v4.view.MotionEventCompat.getX(event, index);
                    final float y = android.support.v4.view.MotionEventCompat.getY(event, index);

                    pinchStartTop = imageView.getTop();
                    pinchStartBottom = imageView.getBottom();
                    final int dx = (int) (x - downX);
                    final int dy = (int) (y - downY);
                    pinchStartSpan = (int) Math.sqrt(dy * dy + dx * dx);
                    pinching = true;
                    touchState = statePinch;
                    return true;
                }
            }
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                final int index = android.support.v4.view.MotionEventCompat.getActionIndex(event);
                // When one of the two first fingers lifts, the down point moves to the other one,
                // which is still at index 0 or 1 in this event. A resumed pinch then measures from
                // the finger that stayed.
                if (index < 2) {
                    pinching = false;
                    if (index == 0) {
                        downX = event.getX(1);
                        downY = event.getY(1);
                    } else {
                        downX = event.getX(0);
                        downY = event.getY(0);
                    }
                    return true;
                }
            }
                break;
            case MotionEvent.ACTION_MOVE:
                // Last position is stored on every move, whatever the state.
                lastX = event.getX();
                lastY = event.getY();
                if (touchState == statePinch && pinching) {
                    final float x1 = event.getX(0);
                    final float y1 = event.getY(0);
                    final float x2 = event.getX(1);
                    final float y2 = event.getY(1);

                    final int dx = (int) (x2 - x1);
                    final int dy = (int) (y2 - y1);
                    // The span change is positive when the fingers spread apart. Multiplying it by
                    // 4 makes the image grow faster than the fingers move.
                    int span = (int) Math.sqrt(dx * dx + dy * dy)
                            - pinchStartSpan;
                    // The top grows by pivotRatio and the bottom by the rest of the non-image
                    // share, so the image grows around the same pivot the animations use. Example:
                    // 100 px more spread from 72..1156 gives a top of 72 − 15 = 57 and a bottom of
                    // 1156 + 159 = 1315.
                    int top = (int) (pinchStartTop - span * pivotRatio * 4);
                    int bottom = (int) (pinchStartBottom + span
                            * (1 - smallImageRatio - pivotRatio) * 4);
                    // 超出范围时固定到小图的区域
                    if (top > smallImageTop || bottom < smallImageBottom) {
                        top = smallImageTop;
                        bottom = smallImageBottom;
                    }
                    // Width keeps the small image's proportion to its height: 1080 × 1258 / 1084.8
                    // ≈ 1252 in the example, so left is −86 and right is 1166 before the clamps.
                    int width = (int) (screenWidth * (bottom - top) / (screenHeight * smallImageRatio));
                    int left = (screenWidth - width) / 2;
                    int right = screenWidth - (screenWidth - width) / 2;

                    // Clamping to the screen keeps the image from being laid out wider than the
                    // screen; past that point only its height keeps growing.
                    left = left < 0 ? 0 : left;
                    right = right > screenWidth ? screenWidth : right;
                    imageView.layout(left, top, right, bottom);
                    layoutProgressBar();
                    layoutFailureText();
                    // The panel below is told the image's new bottom on every pinch move.
                    layoutMgr.adjustForKeyboard(imageView.getBottom());
                    // Forces an extra redraw of the group, but only on one particular device model
                    // and system release.
                    if (android.os.Build.MODEL.equals(("GT-I9300"))
                            && android.os.Build.VERSION.RELEASE.equals(("4.0.4"))) {
                        this.invalidate();
                    }
                    return true;
                } else if (touchState == stateScroll) {
                    // Horizontal scroll moves the content 4.5 px per finger pixel, in the opposite
                    // direction. Example: 40 px to the right from scroll 0 gives a scroll of −180.
                    double vx = 4.5;
                    int left = (int) ((event.getX() - longPressX) * vx);
                    left = -left + startScrollX;
                    // Scroll is held to half a screen each way; the negative end stops one pixel
                    // short of −screenWidth/2.
                    if (left > screenWidth / 2) {
                        left = screenWidth / 2;
                    } else if (left < -screenWidth / 2) {
                        left = -screenWidth / 2 + 1;
                    }
                    imageView.scrollTo(left, 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == statePinch) {
                    // Release chooses the mode from where the pinch left the image: a top above
                    // dragThreshold means big mode, anything else means small mode. Example with a
                    // 36 px threshold: a pinch that pulled the top from 72 to 30 expands.
                    if (imageView.getTop() < dragThreshold) {
                        imageMode = ImageType.BIG_IMAGE;
                        layoutMgr.setExpanded(false);

                        float oHeight = imageView.getBottom() - imageView.getTop();

                        if (imageView.getStatus() != 2) {
                            // 不在拖拽中，退出到大图模式
                            imageView.layout(0, 0, screenWidth, screenHeight);
                        } else {
                            // 大图拖拽状态，退出到大图模式，要维持拖拽
                            imageView.layout(-screenWidth / 2, 0,
                                    screenWidth * 3 / 2, screenHeight);
                        }
                        this.animateProgressBar();
                        this.animateFailureText();
                        this.layoutMgr.animateBottomPanel(true, animationDuration);
                        ScaleAnimation scaleAnim = new ScaleAnimation(oHeight
                                / screenHeight, 1, oHeight / screenHeight, 1,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, pivotRatio * 2);
                        scaleAnim.setDuration(animationDuration);
                        startAnimWithListener(scaleAnim, null);
                        imageView.startAnimation(scaleAnim);
                        gestureListener.onResult(true);
                        // Sends pingback 23 for a pinch that ended in big mode; 22 below marks one
                        // that ended in small mode.
                        Pingback.getInstance().send(23, imageView.getImageId());
                    } else {
                        imageMode = ImageType.SMALL_IMAGE;
                        layoutMgr.setExpanded(true);

                        // Here the scale starts from the pinched height relative to the small
                        // height. A pinch clamped to half size, 542 / 1084.8 ≈ 0.5, grows back to
                        // 1.
                        float oHeight = imageView.getBottom() - imageView.getTop();

                        imageView.layout(0, smallImageOffset,
                                screenWidth, (int) (screenHeight *
                                        smallImageRatio) + smallImageOffset);
                        this.animateProgressBar();
                        this.animateFailureText();
                        this.layoutMgr.animateBottomPanel(false, animationDuration);
                        ScaleAnimation scaleAnim = new ScaleAnimation(oHeight
                                / (screenHeight * smallImageRatio), 1, oHeight
                                / (screenHeight * smallImageRatio), 1,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, pivotRatio * 2);
                        scaleAnim.setDuration(animationDuration);
                        startAnimWithListener(scaleAnim, null);
                        imageView.startAnimation(scaleAnim);
                        gestureListener.onResult(false);
                        Pingback.getInstance().send(22, imageView.getImageId());
                    }
                } else if (touchState == stateScroll) {
                    // On release the image scrolls back to 0 over scrollDuration through its
                    // Scroller; the invalidate starts the redraw that drives the scroll.
                    int xStart = imageView.getScrollX();
                    int offsetX = -xStart;
                    imageView.getScroller().startScroll(xStart, 0, offsetX, 0, scrollDuration);
                    imageView.invalidate();
                } else if (touchState != stateDrag) {
                    final float curX = event.getX();
                    final float curY = event.getY();
                    // Taps and swipes are measured from the down point. Both offsets must be
                    // within touchSlop for the touch to count as a click.
                    boolean isClick = (Math.abs(curX - touchDownX) <= touchSlop
                            && Math.abs(curY - touchDownY) <= touchSlop);

                    if (!isClick) {
                        // An exit needs a mostly vertical move (dy more than twice dx) going
                        // downward by more than a seventh of the screen height, for example more
                        // than 274 px on 1920.
                        boolean isSwipeUp = (Math.abs(curX - touchDownX) * 2 < Math
                                .abs(curY - touchDownY));
                        if (isSwipeUp
                                && (Math.abs(curY - touchDownY)) > screenHeight / 7
                                && (curY > touchDownY)) {
                            exitListener.onExit();
                        }
                    } else if (doubleTapPending) {
                        // A second click within the double-tap timeout cancels the posted runnable
                        // and toggles the mode.
                        doubleTapPending = false;
                        this.removeCallbacks(doubleTapHandler);
                        if (imageMode == ImageType.BIG_IMAGE) {
                            shrinkToSmallImage(null);
                            reportSmallImageEvent(imageView.getImageId());
                        }else {
                            expandToBigImage(null);
                            reportBigImageEvent(imageView.getImageId());
                        }
                    } else {
                        // A first click marks a tap as pending and posts doubleTapHandler with the
                        // tap point after the double-tap timeout; a second click before then takes
                        // the branch above.
                        doubleTapPending = true;
                        doubleTapHandler.setPoint(event.getX(), event.getY());
                        this.postDelayed(doubleTapHandler,
                                ViewConfiguration.getDoubleTapTimeout());

                    }
                }
                // Every up or cancel ends in the idle state and clears the pinch, scroll and
                // long-press data, so the next gesture starts from scratch.
                touchState = stateIdle;
                resetGestureState();
                clearLongPress();
                return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Has to be called before initViews when the view was built by a constructor that takes no
     * SharePanel.
     */
    public void setDatuLayoutMgr(SharePanel layoutMgr) {
        this.layoutMgr = layoutMgr;
    }

    /**
     * The listener gets true when the image goes to big mode and false when it goes to small mode.
     */
    public void setGestureChanged(OnResultListener listener) {
        gestureListener = listener;
    }

    public void setOnExitListener(OnExitListener listener) {
        this.exitListener = listener;
    }

    public void setTemplate(WallpaperInfo info) {
        this.template = info;
    }

    public WallpaperInfo getTemplate() {
        return template;
    }

    public DatuImageView getIv() {
        return imageView;
    }

    /**
     * True when no gesture is running; ImageViewPager reads this to decide whether it may take
     * over the touch.
     */
    public boolean isIdle() {
        return touchState == stateIdle;
    }

    /**
     * Volatile, so a value written from another thread is seen by the next read.
     */
    public void setNewAddedToGroup(boolean newAddedToGroup) {
        this.newAddedToGroup = newAddedToGroup;
    }

    public boolean getNewAddedToGroup() {
        return newAddedToGroup;
    }
}
