/*
 * Hosts either a main fragment or a secondary (ERJI) fragment and slides its content sideways to
 * uncover a left or right side panel. onInterceptTouchEvent claims horizontal gestures by setting
 * dragState to 0 and obtaining a velocity tracker. onTouchEvent then passes the moves and the
 * release to handleDrag, which makes the content follow the finger and, on release, animates it
 * through the scroller either to the middle or to an open side at four fifths of the width.
 * computeScroll applies that animation frame by frame. init must run first, since it creates the
 * scroller and reads the touch slop, the screen size and the activity.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.util.AppUtil;
import com.evrovan.wallpaper.util.Logger;
import com.evrovan.wallpaper.util.Pingback;

public class FragmentContainer extends FrameLayout {

    /**
     * Length in milliseconds of the slide animations started on release and by the toggle methods.
     */
    private final int animDuration = 350;
    /**
     * The position the content rests in; the left panel is open at a negative scrollX and the
     * right panel at a positive one.
     */
    ShowType showType = ShowType.MIDDLE_VIEW;
    private FragmentActivity activity;
    private int screenWidth, screenHeight;
    //touchslop
    private int touchSlop = 0;
    /**
     * Raw screen coordinates of the gesture's first touch, with -1 meaning no gesture is being
     * tracked.
     */
    private float downX = -1, downY = -1, lastX = -1, lastY = -1;
    /**
     * Scroll offset at touch-down, so a drag moves the content relative to where it already was.
     */
    private int downScrollX = -1, downScrollY = -1;
    /**
     * 0 while this view has claimed the current gesture as a slide, -1 otherwise.
     */
    private int dragState = -1;
    Scroller scroller;
    /**
     * Obtained when a slide is claimed and recycled on release in handleDrag.
     */
    private VelocityTracker velocityTracker;


    /**
     * Tag of the fragment currently shown, either F_TYPE_MAIN or F_TYPE_ERJI; the same string is
     * the fragment manager tag.
     */
    private String fragmentType = "F_TYPE_MAIN";

    private OnSlideListener slideListener;

    public FragmentContainer(Context context) {
        super(context);
    }

    public FragmentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void saveTouchDown(float x, float y) {
        downX = x;
        downY = y;
        lastX = downX;
        lastY = downY;
        downScrollX = getScrollX();
        downScrollY = getScrollY();
    }

    /**
     * During a move the content follows the finger from the touch-down offset. On release, the
     * horizontal velocity and the distance travelled decide where the content settles, and a
     * pingback is sent when the content leaves the middle for a side.
     */
    private void handleDrag(MotionEvent event) {
        float dx;
        final float curx = event.getRawX();
        final float cury = event.getRawY();
        byte openedLeft = 0;
        byte openedRight = 0;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE) {
            velocityTracker.addMovement(event);
            // The scroll offset is the opposite of the finger's travel: moving the finger 100 px
            // to the right gives dx = -100, which scrolls left of the start and uncovers more of
            // the left panel.
            dx = downX - curx;
            scrollTo((int) dx + downScrollX, downScrollY);
            if (slideListener != null) {
                if (getScrollX() < 0) {
                    slideListener.onShowLeft();
                } else if (getScrollX() > 0) {
                    slideListener.onShowRight();
                }
            }
        } else {
            velocityTracker.addMovement(event);
            // Velocity is in pixels per second; a fling faster than 900 in either direction
            // decides the result before distance is considered.
            velocityTracker.computeCurrentVelocity(1000);
            int curVelocity = (int) velocityTracker.getXVelocity();
            // The tracker serves one gesture only; the next claimed gesture obtains a new one.
            velocityTracker.recycle();
            // Positive when the content has shifted right, that is, when the left panel shows.
            int scrolledX = -getScrollX();
            // A rightward fling opens the left panel from the middle or keeps it open, and it
            // closes an open right panel back to the middle.
            if (curVelocity > 900) {
                if (showType == ShowType.MIDDLE_VIEW || showType == ShowType.LEFT_VIEW) {
                    if (showType == ShowType.MIDDLE_VIEW) openedLeft = 1;
                    showType = ShowType.LEFT_VIEW;
                    if (slideListener != null) {
                        slideListener.onShowLeft();
                    }
                    // The open position is -4/5 of the width, for example -864 px on a 1080 px
                    // view, whatever the current offset.
                    scroller.startScroll(getScrollX(), getScrollY(), -getWidth() * 4 / 5 - getScrollX(), 0, animDuration);
                    openedRight = 0;
                } else if (showType == ShowType.RIGHT_VIEW) {
                    showType = ShowType.MIDDLE_VIEW;
                    scroller.startScroll(getScrollX(), getScrollY(), -getScrollX(), 0, animDuration);
                    openedLeft = 0;
                    openedRight = 0;
                } else {
                    openedRight = 0;
                    openedLeft = 0;
                }
            } else if (curVelocity < -900) {
                if (showType == ShowType.MIDDLE_VIEW || showType == ShowType.RIGHT_VIEW) {
                    if (showType == ShowType.MIDDLE_VIEW) openedRight = 1;
                    showType = ShowType.RIGHT_VIEW;
                    if (slideListener != null) {
                        slideListener.onShowRight();
                    }
                    scroller.startScroll(getScrollX(), getScrollY(), getWidth() * 4 / 5 - getScrollX(), 0, animDuration);
                    openedLeft = 0;
                } else if (showType == ShowType.LEFT_VIEW) {
                    showType = ShowType.MIDDLE_VIEW;
                    scroller.startScroll(getScrollX(), getScrollY(), -getScrollX(), 0, animDuration);
                    openedLeft = 0;
                    openedRight = 0;
                } else {
                    openedRight = 0;
                    openedLeft = 0;
                }
            } else if (scrolledX > getWidth() / 6) {
                if (Math.abs(curx - downX) <= (float) touchSlop && Math.abs(cury - downY) <= (float) touchSlop) {
                    showType = ShowType.MIDDLE_VIEW;
                    scroller.startScroll(getScrollX(), getScrollY(), -getScrollX(), 0, animDuration);
                    openedRight = 0;
                    openedLeft = 0;
                } else if (curx - downX > 0) {
                    if (showType == ShowType.MIDDLE_VIEW) openedLeft = 1;
                    showType = ShowType.LEFT_VIEW;
                    scroller.startScroll(getScrollX(), getScrollY(), -getWidth() * 4 / 5 - getScrollX(), 0, animDuration);
                    openedRight = 0;
                } else {
                    showType = ShowType.MIDDLE_VIEW;
                    scroller.startScroll(getScrollX(), getScrollY(), -getScrollX(), 0, animDuration);
                    openedRight = 0;
                    openedLeft = 0;
                }
            } else if (scrolledX < -getWidth() / 6) {
                if (Math.abs(curx - downX) <= touchSlop && Math.abs(cury - downY) <= touchSlop) {
                    showType = ShowType.MIDDLE_VIEW;
                    scroller.startScroll(getScrollX(), getScrollY(), -getScrollX(), 0, animDuration);
                    openedRight = 0;
                    openedLeft = 0;
                } else if (curx - downX <= 0) {
                    if (showType == ShowType.MIDDLE_VIEW) openedRight = 1;
                    showType = ShowType.RIGHT_VIEW;
                    scroller.startScroll(getScrollX(), getScrollY(), getWidth() * 4 / 5 - getScrollX(), 0, animDuration);
                    openedLeft = 0;
                } else {
                    showType = ShowType.MIDDLE_VIEW;
                    scroller.startScroll(getScrollX(), getScrollY(), -getScrollX(), 0, animDuration);
                    openedRight = 0;
                    openedLeft = 0;
                }
            } else {
                showType = ShowType.MIDDLE_VIEW;
                scroller.startScroll(getScrollX(), getScrollY(), -getScrollX(), 0, animDuration);
                openedRight = 0;
                openedLeft = 0;
            }
            // Starts the animation; computeScroll drives it from the next frame on.
            invalidate();
            // openedLeft or openedRight is 1 only when the content moved out of the middle, so
            // settling again on a side that was already open sends nothing. The secondary fragment
            // adds the current category id to its event.
            if (openedLeft != 0) {
                if (fragmentType.equals("F_TYPE_MAIN")) {
                    Pingback.getInstance().send(76);
                } else {
                    String wpType = WallpaperRepository.getInstance().getCurrentCateId();
                    Pingback.getInstance().send(118, wpType);
                }
            } else if (openedRight != 0) {
                if (fragmentType.equals("F_TYPE_MAIN")) {
                    Pingback.getInstance().send(77);
                } else {
                    String wpType = WallpaperRepository.getInstance().getCurrentCateId();
                    Pingback.getInstance().send(119, wpType);
                }
            }
        }
    }

    /**
     * Sets every touch field back to -1, the no-gesture marker.
     */
    private void resetTouch() {
        downX = -1;
        downY = -1;
        lastX = -1;
        lastY = -1;
        downScrollX = -1;
        downScrollY = -1;
    }

    /**
     * Must run before any touch or scroll call, because the scroller is created only here; the
     * view's context must be a FragmentActivity, since it is cast to one.
     */
    public void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        activity = (FragmentActivity) getContext();
        scroller = new Scroller(activity);
    }

    /**
     * Marks the middle as shown and animates for 200 ms to a scrollX equal to the view width, then
     * posts ScrollBackRunnable with the callback after the same 200 ms.
     */
    public void scrollBackToMiddle(final ScrollBackCallback callback) {
        showType = ShowType.MIDDLE_VIEW;
        scroller.startScroll(getScrollX(), getScrollY(), getWidth() - getScrollX(), 0, 200);
        invalidate();
        new Handler().postDelayed(new ScrollBackRunnable(this, callback), 200);
    }

    /**
     * If the secondary fragment is already shown and a title is given, its existing argument
     * bundle is updated in place before the fragment refreshes; a null title leaves all three
     * arguments unchanged. Otherwise a new fragment replaces this container's content, and a null
     * title is stored as the empty string.
     */
    public void showErjiFragment(String titleName, String cateId, String cateIdFirst) {
        if (fragmentType.equals("F_TYPE_ERJI")) {
            ErjiFragment frag = (ErjiFragment) activity.getSupportFragmentManager().findFragmentByTag("F_TYPE_ERJI");
            if (null != titleName) {
                Bundle bundle = frag.getArguments();
                bundle.putString("title_name", titleName);
                bundle.putString("cate_id", cateId);
                bundle.putString("cate_id_first", cateIdFirst);
            }
            frag.refreshAll();
        } else {
            fragmentType = "F_TYPE_ERJI";
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ErjiFragment fragment = new ErjiFragment();
            Bundle bundle = new Bundle();
            if (titleName == null) {
                titleName = "";
            }
            bundle.putString("title_name", titleName);
            bundle.putString("cate_id", cateId);
            bundle.putString("cate_id_first", cateIdFirst);
            fragment.setArguments(bundle);
            ft.replace(getId(), fragment, "F_TYPE_ERJI");
            ft.commit();
        }
    }

    /**
     * True when the horizontal travel since touch-down exceeds the touch slop and is at least the
     * vertical travel; with a 24 px slop, a move of 30 px across and 20 px down is a drag, but 30
     * px across and 40 px down is not.
     */
    boolean isHorizontalDrag(MotionEvent event) {
        boolean isDrag = false;
        final int xOffset = (int) Math.abs(event.getRawX() - downX);
        final int yOffset = (int) Math.abs(event.getRawY() - downY);
        if (xOffset > touchSlop && xOffset >= yOffset) {
            isDrag = true;
        }
        return isDrag;
    }

    /**
     * Replaces the content with a new main fragment without checking or changing fragmentType,
     * which starts as F_TYPE_MAIN.
     */
    public void showMainFragment() {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        MainFragment fragment = new MainFragment();
        ft.replace(getId(), fragment, "F_TYPE_MAIN");
        ft.commit();
    }

    /**
     * Does nothing when the main fragment is already current, so an existing main fragment is not
     * replaced.
     */
    public void switchToMainFragment() {
        if (!fragmentType.equals("F_TYPE_MAIN")) {
            fragmentType = "F_TYPE_MAIN";
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            MainFragment fragment = new MainFragment();
            ft.replace(getId(), fragment, "F_TYPE_MAIN");
            ft.commit();
        }
    }

    @Override
    public void computeScroll() {
        // On each frame this applies the scroller's position and invalidates, so the system calls
        // it again until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else {
            super.computeScroll();
        }
    }

    /**
     * Jumps straight to the middle with no animation.
     */
    public void resetScroll() {
        showType = ShowType.MIDDLE_VIEW;
        scrollTo(0, 0);
        invalidate();
    }

    /**
     * From the middle this opens the right panel; from either side it returns the content to the
     * middle.
     */
    public void toggleRightView() {
        if (showType == ShowType.MIDDLE_VIEW) {
            showType = ShowType.RIGHT_VIEW;
            scroller.startScroll(getScrollX(), getScrollY(), getWidth() * 4 / 5 - getScrollX(), 0, animDuration);
        } else {
            showType = ShowType.MIDDLE_VIEW;
            scroller.startScroll(getScrollX(), getScrollY(), -getScrollX(), 0, animDuration);
        }
        invalidate();
    }

    /**
     * From the middle this opens the left panel; from either side it returns the content to the
     * middle.
     */
    public void toggleLeftView() {
        if (showType == ShowType.MIDDLE_VIEW) {
            showType = ShowType.LEFT_VIEW;
            scroller.startScroll(getScrollX(), getScrollY(), -getWidth() * 4 / 5 - getScrollX(), 0, animDuration);
        } else {
            showType = ShowType.MIDDLE_VIEW;
            scroller.startScroll(getScrollX(), getScrollY(), -getScrollX(), 0, animDuration);
        }
        invalidate();
    }

    /**
     * Returns null when no fragment with the ERJI tag is attached.
     */
    public ErjiFragment getErjiFragment() {
        Fragment fm = activity.getSupportFragmentManager().findFragmentByTag("F_TYPE_ERJI");
        if (fm == null) {
            return null;
        }
        return (ErjiFragment) fm;
    }

    public String getFragmentType() {
        return fragmentType;
    }

    public MainFragment getMainFragment() {
        Fragment fm = activity.getSupportFragmentManager().findFragmentByTag("F_TYPE_MAIN");
        if (fm == null) {
            return null;
        }
        return (MainFragment) fm;
    }

    public ShowType getShowType() {
        return showType;
    }

    /**
     * Returning true sends the rest of the gesture to onTouchEvent instead of the children, so a
     * gesture is claimed here at most once, either at touch-down or during a move.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float x = -1, y = -1;
        boolean isDrag = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getRawX();
                y = event.getRawY();
                saveTouchDown(x, y);
                // In the secondary fragment, a touch more than 90 dp from the top and inside the
                // outer tenth of the screen on either side (x < 108 or x > 972 on a 1080 px
                // screen) is claimed at once as an edge swipe.
                if (fragmentType.equals("F_TYPE_ERJI")
                        && ((downY > AppUtil.dpToPx(getContext(), 90)
                        && (downX < screenWidth / 10 || downX > screenWidth * 9 / 10))
                )) {
                    dragState = 0;
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                    isDrag = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // In the main fragment at the middle, any horizontal drag is claimed unless the
                // main fragment reports that its header is being dragged.
                if (showType == ShowType.MIDDLE_VIEW
                        && isHorizontalDrag(event)
                        && fragmentType.equals("F_TYPE_MAIN")
                        && !((MainFragment) activity.getSupportFragmentManager().findFragmentByTag("F_TYPE_MAIN")).isHeaderDragging()) {
                    isDrag = true;
                }
                // With a side panel open, a drag that started on the visible strip of the middle
                // content is claimed so that the panel can be closed.
                if ((showType == ShowType.LEFT_VIEW && downX > screenWidth * 4 / 5)
                        || (showType == ShowType.RIGHT_VIEW && downX < screenWidth / 5)
                ) {
                    isDrag = true;
                }
                int totalX = (int) (event.getRawX() - downX);
                int totalY = (int) (event.getRawY() - downY);
                // In the secondary fragment at the middle, a horizontal move is claimed when the
                // fragment reports scroll edge 1 for a leftward move or 0 for a rightward one,
                // when it has a single page, or while its loading view is visible.
                if (showType == ShowType.MIDDLE_VIEW) {
                    if (fragmentType.equals("F_TYPE_ERJI")
                            && Math.abs(totalX) > touchSlop
                            && Math.abs(totalX) > Math.abs(totalY)) {
                        ErjiFragment fragment = (ErjiFragment) activity.getSupportFragmentManager().findFragmentByTag("F_TYPE_ERJI");
                        if (totalX < 0 && fragment.getScrollEdge() == 1) {
                            isDrag = true;
                        } else if (totalX > 0 && fragment.getScrollEdge() == 0) {
                            isDrag = true;
                        } else if (fragment.getPageCount() == 1) {
                            isDrag = true;
                        } else if (fragment.isLoadingVisible()) {
                            isDrag = true;
                        }
                    }
                }
                if (isDrag) {
                    dragState = 0;
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetTouch();
                break;
        }
        // If this view claimed nothing, the frame layout's own interception decides.
        if (!isDrag && !super.onInterceptTouchEvent(event)) {
            return false;
        }
        return true;
    }

    /**
     * Only gestures claimed with dragState 0 are consumed here; all others go to the frame
     * layout's own handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x, y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.debug("TAG", "[FragmentContainer][onTouchEvent][MotionEvent.ACTION_DOWN]");
                x = event.getRawX();
                y = event.getRawY();
                saveTouchDown(x, y);
                // When onInterceptTouchEvent claimed the down event, that same event also arrives
                // here and is consumed.
                if (dragState == 0) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                Logger.debug("TAG", "[FragmentContainer][onTouchEvent][MotionEvent.ACTION_MOVE]");
                if (dragState == 0) {
                    handleDrag(event);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (dragState == 0) {
                    handleDrag(event);
                    // Clears the claim, so the next gesture must be claimed again.
                    dragState = -1;
                    resetTouch();
                    return true;
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The listener receives onShowLeft or onShowRight while a drag moves past the middle and when
     * a fling opens a side.
     */
    public void setOnSlideListener(OnSlideListener slideListener) {
        this.slideListener = slideListener;
    }
}
