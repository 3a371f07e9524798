/*
 * The panel a sliding container currently shows: the left, middle or right view.
 */
package com.evrovan.wallpaper.mainUiMechanism;

/**
 * Indicate current state of containers.                                         
 *                                                                               
 */
public enum ShowType {
  LEFT_VIEW,
  MIDDLE_VIEW,
  RIGHT_VIEW;
}
