/*
 * After the container scrolls back, switches to the main fragment and resets the current category
 * id to "-1", as MainPresenter.onPause also does.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import com.evrovan.wallpaper.model.WallpaperRepository;

class ShowLeftViewAction implements ScrollBackCallback {
    final MainPresenter owner;

    ShowLeftViewAction(MainPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollBack() {
        owner.container.switchToMainFragment();
        WallpaperRepository.getInstance().setCurrentCateId("-1");
    }
}
