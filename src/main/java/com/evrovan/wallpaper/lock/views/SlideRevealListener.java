package com.evrovan.wallpaper.lock.views;

/**
 * Both callbacks fire once a slide's views have settled, whether or not it was carried out.
 */
public interface SlideRevealListener {
	/**
	 * Called when the background switch slide has ended.
	 * 
	 * @param completed whether the switch was carried out
	 */
	public void onRevealLeft(boolean completed);

	/**
	 * Called when the camera slide has ended.
	 * 
	 * @param completed whether the slide was carried out
	 */
	public void onRevealRight(boolean completed);
}
