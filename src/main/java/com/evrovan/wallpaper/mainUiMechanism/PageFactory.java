/*
 * Supplies and removes the page views of TitledPagerAdapter; the view createPage returns also
 * serves as the page key.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;
import android.view.ViewGroup;

public interface PageFactory {
    View createPage(ViewGroup container, int position);

    public void destroyPage(ViewGroup container, int position, Object obj);
}
