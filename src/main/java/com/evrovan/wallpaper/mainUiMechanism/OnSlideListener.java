package com.evrovan.wallpaper.mainUiMechanism;

/**
 * Callback interface for slide events.
 *                                                                               
 */
public interface OnSlideListener {

  /**
   * Called as a pair around each slide.
   */
  void onSlideStart();
  void onSlideEnd();

}
