/*
 * Gives every listener event an empty handler and returns -1 for the swipe type, so subclasses
 * override only the events they need.
 */
package com.evrovan.wallpaper.swipelistview;

/**
 * Stand-in for the outside swipe list view library: a SwipeListViewListener that ignores every
 * event, for listeners that handle only a few.
 */
public abstract class SwipeListener implements SwipeListViewListener {

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onItemSelected(int position, boolean isSelected) {
    }

    @Override
    public void onSwipeStart() {
    }

    @Override
    public void onSwipeOpen() {
    }

    @Override
    public void onSwipeClose() {
    }

    @Override
    public void onSwipeStartDrag() {
    }

    @Override
    public void onSwipeEndDrag() {
    }

    @Override
    public void onSwipeProgress(int position, float offset) {
    }

    @Override
    public void onItemClose(int position) {
    }

    @Override
    public void onItemChoiceChanged(int position, boolean isChecked) {
    }

    @Override
    public void onListScrolled() {
    }

    @Override
    public int getSwipeType(int position) {
        return -1;
    }

    @Override
    public void onSwipeItemRangeChanged(int position, int direction, boolean wasOpen) {
    }

    @Override
    public void onItemToggle(int position) {
    }

    @Override
    public void onItemSwipeChanged(int position, boolean opening) {
    }

    @Override
    public void onItemReleased(int position, boolean open) {
    }

    @Override
    public void onItemsDismissed(int[] positions) {
    }
}
