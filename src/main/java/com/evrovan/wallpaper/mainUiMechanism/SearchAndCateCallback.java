/*
 * Receives the outcome of a tap on a category entry: its title, id and url, or an empty selection.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public interface SearchAndCateCallback {

    void onItemSelected(String newTitle, String newId, String newImagePath);
    
    void onEmptySelection();

}
