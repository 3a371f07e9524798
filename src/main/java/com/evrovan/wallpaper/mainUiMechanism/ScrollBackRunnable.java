/*
 * Returns a FragmentContainer to its middle view. It notifies the callback, marks the state
 * MIDDLE_VIEW, then starts a 600 ms scroll from the current x back to 0.
 */
package com.evrovan.wallpaper.mainUiMechanism;

class ScrollBackRunnable implements Runnable {
	final FragmentContainer container;
	private final ScrollBackCallback callback;
	
	ScrollBackRunnable(FragmentContainer container, ScrollBackCallback callback) {
		this.container = container;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.onScrollBack();
	    container.showType = ShowType.MIDDLE_VIEW;
	    // dx is the negated scrollX, so a scrollX of 300 moves by -300 and ends at 0; y stays put.
	    container.scroller.startScroll(container.getScrollX(), container.getScrollY(),
	        - container.getScrollX(), 0, 600);
	    container.invalidate();
	}
}
