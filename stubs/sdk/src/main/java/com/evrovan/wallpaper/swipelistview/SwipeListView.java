package com.evrovan.wallpaper.swipelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrovan.wallpaper.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the outside swipe list view library (not served by any registry): a ListView whose
 * rows slide left on a drag to show the view behind them. The sliding view is the row's child
 * named by the swipeFrontView attribute (the whole row without it). A row opens to
 * swipeLeftOffset pixels from the list's left edge, or slides back when autoReturn is set.
 */
public class SwipeListView extends ListView implements AdapterView.OnItemLongClickListener {

    private static final long ANIMATION_TIME = 200;

    private int frontViewId;
    private int swipeLeftOffset;
    private boolean autoReturn;
    private SwipeListViewListener listener;

    private final Set<Integer> openPositions = new HashSet<Integer>();
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private View dragView;
    private boolean dragging;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
        frontViewId = a.getResourceId(R.styleable.SwipeListView_swipeFrontView, 0);
        swipeLeftOffset = a.getDimensionPixelOffset(R.styleable.SwipeListView_swipeOffsetLeft, 0);
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnItemLongClickListener(this);
    }

    public void setSwipeLeftOffset(int swipeLeftOffset) {
        this.swipeLeftOffset = swipeLeftOffset;
    }

    public void setAutoReturn(boolean autoReturn) {
        this.autoReturn = autoReturn;
    }

    public void setSwipeListViewListener(SwipeListViewListener listener) {
        this.listener = listener;
    }

    /** Sets a row view the adapter (re)binds to the open or closed place of its position. */
    public void recycle(View view, int position) {
        frontOf(view).setTranslationX(openPositions.contains(position) ? -openDistance() : 0);
    }

    /**
     * Closes the rows and reports the row dismissed once the current event is handled, so the
     * caller may still read the row's item; the listener drops it from the data.
     */
    public void dismiss(final int position) {
        openPositions.clear();
        post(new Runnable() {
            @Override
            public void run() {
                invalidateViews();
                if (listener != null) {
                    listener.onItemsDismissed(new int[] { position });
                }
            }
        });
    }

    /** Redraws the rows after the item at this position changed; rows shift, so all close. */
    public void updateItem(int position) {
        openPositions.clear();
        invalidateViews();
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        int row = position - getHeaderViewsCount();
        if (openPositions.contains(row)) {
            slide(row, frontOf(view), false);
            if (listener != null) {
                listener.onItemClose(row);
            }
            return true;
        }
        boolean handled = super.performItemClick(view, position, id);
        if (listener != null) {
            listener.onItemClick(row);
        }
        return handled;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int row = position - getHeaderViewsCount();
        if (!autoReturn && canSwipe(row)) {
            slide(row, frontOf(view), true);
        }
        if (listener != null) {
            listener.onSwipeOpen();
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startDrag(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            startTouch(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            if (dragging || startDrag(ev)) {
                float base = openPositions.contains(downPosition) ? -openDistance() : 0;
                float x = Math.max(-openDistance(), Math.min(0, base + ev.getX() - downX));
                dragView.setTranslationX(x);
                if (listener != null) {
                    listener.onSwipeProgress(downPosition, x);
                }
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                dragging = false;
                if (listener != null) {
                    listener.onSwipeEndDrag();
                }
                boolean open = !autoReturn && dragView.getTranslationX() < -openDistance() / 2;
                if (listener != null) {
                    listener.onItemReleased(downPosition, open);
                    if (autoReturn) {
                        listener.onItemToggle(downPosition);
                    }
                }
                slide(downPosition, dragView, open);
                return true;
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onListScrolled();
        }
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
        int position = pointToPosition((int) downX, (int) downY);
        downPosition = position == INVALID_POSITION ? INVALID_POSITION : position - getHeaderViewsCount();
        View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        dragView = row == null ? null : frontOf(row);
    }

    /** Starts dragging the touched row once the finger moved sideways more than the slop. */
    private boolean startDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (dragging || dragView == null || !canSwipe(downPosition) || Math.abs(dx) <= touchSlop
                || Math.abs(dx) <= Math.abs(ev.getY() - downY)) {
            return dragging;
        }
        dragging = true;
        requestDisallowInterceptTouchEvent(true);
        // The list forgets the press, so no click or long press follows the drag.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (listener != null) {
            listener.onSwipeStartDrag();
            listener.onSwipeItemRangeChanged(downPosition, dx < 0 ? 0 : 1, openPositions.contains(downPosition));
        }
        return true;
    }

    private boolean canSwipe(int position) {
        return position >= 0 && position < getCount() - getHeaderViewsCount() - getFooterViewsCount()
                && (listener == null || listener.getSwipeType(position) != 0);
    }

    private void slide(int position, View front, boolean open) {
        if (open) {
            openPositions.add(position);
        } else {
            openPositions.remove(position);
        }
        if (listener != null) {
            listener.onItemSwipeChanged(position, open);
        }
        front.animate().translationX(open ? -openDistance() : 0).setDuration(ANIMATION_TIME);
    }

    private float openDistance() {
        return Math.max(0, getWidth() - swipeLeftOffset);
    }

    private View frontOf(View row) {
        View front = frontViewId == 0 ? null : row.findViewById(frontViewId);
        return front == null ? row : front;
    }
}
