/*
 * Receives a chosen search or category entry's title, id and url, or notice of an empty selection.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public interface SearchSelectionListener {

    void onItemSelected(String newTitle, String newId, String newImagePath);

    void onEmptySelection();

}
