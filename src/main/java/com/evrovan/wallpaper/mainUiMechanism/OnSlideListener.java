package com.evrovan.wallpaper.mainUiMechanism;

/**
 * Callback interface for slide events.
 *                                                                               
 */
public interface OnSlideListener {

  /**
   * Called while the content slides to show the left (tools) or the right (search) view.
   */
  void onShowLeft();
  void onShowRight();

}
