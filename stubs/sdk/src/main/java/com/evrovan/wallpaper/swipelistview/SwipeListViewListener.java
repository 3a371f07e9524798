package com.evrovan.wallpaper.swipelistview;

/**
 * Stand-in for the outside swipe list view library (not served by any registry): the events a
 * SwipeListView reports about its rows. Positions count the adapter's rows.
 */
public interface SwipeListViewListener {

    /** A row's front view was tapped while the row was closed. */
    void onItemClick(int position);

    /** Part of the API; this stand-in does not report it. */
    void onItemSelected(int position, boolean isSelected);

    /** Part of the API; this stand-in does not report it. */
    void onSwipeStart();

    /** A long press opened a row. */
    void onSwipeOpen();

    /** Part of the API; this stand-in does not report it. */
    void onSwipeClose();

    /** A finger started dragging a row sideways. */
    void onSwipeStartDrag();

    /** The finger that dragged a row was lifted. */
    void onSwipeEndDrag();

    /** The front view of the dragged row now stands offset pixels aside (negative: left). */
    void onSwipeProgress(int position, float offset);

    /** A tap closed the open row. */
    void onItemClose(int position);

    /** Part of the API; this stand-in does not report it. */
    void onItemChoiceChanged(int position, boolean isChecked);

    /** The list scrolled. */
    void onListScrolled();

    /** The swipe type of a row: 0 lets it not move, -1 keeps the list's behaviour. */
    int getSwipeType(int position);

    /** A drag of a row began: direction 0 left, 1 right; wasOpen tells whether it stood open. */
    void onSwipeItemRangeChanged(int position, int direction, boolean wasOpen);

    /** An auto-return list let a dragged row go; it slides back closed. */
    void onItemToggle(int position);

    /** A row starts to slide open (true) or closed (false). */
    void onItemSwipeChanged(int position, boolean opening);

    /** The finger let the dragged row go; it will stand open (true) or closed (false). */
    void onItemReleased(int position, boolean open);

    /** The rows were dismissed: the owner removes them from its data. */
    void onItemsDismissed(int[] positions);
}
