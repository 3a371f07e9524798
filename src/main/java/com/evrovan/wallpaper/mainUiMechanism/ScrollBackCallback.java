package com.evrovan.wallpaper.mainUiMechanism;

/**
 * Called just before ScrollBackRunnable returns a FragmentContainer to its middle view.
 */
public interface ScrollBackCallback {
  public void onScrollBack();
}
