/*
 * Enumerates the pull and refresh states of a list, starting with PULL_NORMAL.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public enum PullState {
    PULL_NORMAL,

    PULL_DOWN, PULL_RELEASE, PULL_REFRESHING, MORE_REFRESHING
}
