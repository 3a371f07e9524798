/*
 * Deferred action the container runs once it has scrolled back to the middle. It shows the Erji
 * fragment with the three stored values in their given order and records the third as the
 * repository's current category id.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import com.evrovan.wallpaper.model.WallpaperRepository;

class SearchResultAction implements ScrollBackCallback {
    final MainPresenter owner;
    private final String first;
    private final String second;
    private final String third;

    SearchResultAction(MainPresenter owner, String first, String second, String third) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onScrollBack() {
        owner.container.showErjiFragment(first, second, third);
        WallpaperRepository.getInstance().setCurrentCateId(third);
    }
}
