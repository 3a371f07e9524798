/*
 * Handles a tab tap by switching the strip's pager to that tab's page and, when the repository has
 * a tag id at the same position, sending pingback 117 with it.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

import com.evrovan.wallpaper.model.WallpaperRepository;
import com.evrovan.wallpaper.util.Pingback;

/**
 * 点击tab页之后设置页面选中状态同时将选中的label以pingback进行保存
 *
 */
class TabClickListener implements View.OnClickListener {
    final PagerSlidingTabStrip strip;
    private final int position;

    TabClickListener(PagerSlidingTabStrip strip, int index) {
        this.strip = strip;
        this.position = index;
    }

    @Override
    public void onClick(View v) {
        strip.viewPager.setCurrentItem(position);
        //设置当前tag为选中状态，并保存此时的label
        String tag = WallpaperRepository.getInstance().getTagIdAt(position);
        // A null tag sends no event, but the page has already changed.
        if (tag != null) {
            //记录选中的分类
            Pingback.getInstance().send(117,tag);
        }
    }

}
