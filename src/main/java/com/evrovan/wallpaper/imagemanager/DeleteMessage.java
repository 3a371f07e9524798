/*
 * Names the two kinds of message a delete run posts to its handler.
 */
package com.evrovan.wallpaper.imagemanager;

public enum DeleteMessage {
    DELETE_SUCCESS,
    DELETE_PROGRESS
}
