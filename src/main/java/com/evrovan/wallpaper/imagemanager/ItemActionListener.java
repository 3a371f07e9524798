/*
 * Callback for a tap or long press on a list item, identified by its position.
 */
package com.evrovan.wallpaper.imagemanager;

public interface ItemActionListener {
    void onItemClick(int position);

    void onItemLongClick(int position);
}
