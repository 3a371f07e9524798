/*
 * Optional hooks for selection changes and long clicks; by default both do nothing.
 */
package com.evrovan.wallpaper.imagemanager.wpimport;

public abstract class SelectionListener {

    public void onSelectionChanged(int position) {
        // NO-OP
    }

    public boolean onItemLongClick(int position) {
        return false;
    }
}
