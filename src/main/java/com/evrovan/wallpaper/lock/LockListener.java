/*
 * Empty marker interface with no methods.
 */
package com.evrovan.wallpaper.lock;

public interface LockListener {

}
