/*
 * Completion callback that carries three strings, whose meaning is set by the caller.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public interface StringCallback {
    void onComplete(String s, String s1, String s2);
}
