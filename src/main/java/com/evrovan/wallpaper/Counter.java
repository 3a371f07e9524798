/*
 * Mutable holder for one int count that starts at 0 and that callers change in place.
 */
package com.evrovan.wallpaper;

public class Counter {
    public int count = 0;
}
