package com.evrovan.wallpaper.appsrecommend;

import com.evrovan.wallpaper.net.GameInfo;

import java.util.List;

/**
 * Receives the tabs GameListTask loaded: null when the list could not be had.
 */
interface GameListCallback {
    void onGameListLoaded(List<GameInfo> games);
}
