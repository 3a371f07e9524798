package com.evrovan.wallpaper.appsrecommend;

/**
 * Told by a recommend page, through the "webapp" script object, which page it shows.
 */
interface PageListener {
    void onPageTitle(String title);
}
