/*
 * Deferred action like SearchResultAction: after the container scrolls back, it shows the Erji
 * fragment, records the third value as the current category id, then asks the data loader for a
 * wallpaper update with the second and third values.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import com.evrovan.wallpaper.model.WallpaperRepository;

class SearchResultRefreshAction implements ScrollBackCallback {
    final MainPresenter owner;
    private final String first;
    private final String second;
    private final String third;

    SearchResultRefreshAction(MainPresenter owner, String first, String second, String third) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onScrollBack() {
        owner.container.showErjiFragment(first, second, third);
        WallpaperRepository.getInstance().setCurrentCateId(third);
        owner.dataLoader.requestWallpaperUpdate(second, third);
    }
}
