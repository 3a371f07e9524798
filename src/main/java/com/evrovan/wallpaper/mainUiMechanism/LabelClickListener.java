/*
 * Callback that receives a tapped label's text and the next-level label taken from its tag.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public interface LabelClickListener {
    void onLabelClick(String name, String nextlevelLabel);
}
