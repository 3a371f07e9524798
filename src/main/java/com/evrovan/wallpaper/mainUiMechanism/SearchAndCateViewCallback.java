/*
 * Forwards the adapter's callback events unchanged to the listener held by SearchAndCateView. That
 * listener must be set before any entry is tapped, or these calls throw.
 */
package com.evrovan.wallpaper.mainUiMechanism;

class SearchAndCateViewCallback implements SearchAndCateCallback {

    final SearchAndCateView view;

    SearchAndCateViewCallback(SearchAndCateView view) {
        this.view = view;
    }

    @Override
    public void onItemSelected(String newTitle, String newId, String newImagePath) {
        view.listener.onItemSelected(newTitle, newId, newImagePath);
    }

    @Override
    public void onEmptySelection() {
        view.listener.onEmptySelection();
    }

}
