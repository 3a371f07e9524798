/*
 * Pager adapter that takes its page count and titles from the repository's item list and leaves
 * creating and removing page views to a PageFactory.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.wallpaper.model.ImageInfo;
import com.evrovan.wallpaper.model.WallpaperRepository;

import java.util.List;

/**
 * 使用泛型适配器时要实现instantiateItem 和 destroyItem来填充view
 */
public class TitledPagerAdapter extends PagerAdapter {

    private PageFactory pageFactory;

    public TitledPagerAdapter(PageFactory pageFactory) {
        this.pageFactory = pageFactory;
    }

    @Override
    public int getCount() {
        List<ImageInfo> infoList = WallpaperRepository.getInstance().getItems();
        // A null list gives zero pages.
        return (infoList == null) ? 0 : infoList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads the label of the ImageInfo at the same position, so the list must still hold that
        // position whenever the pager asks for a title.
        return ((ImageInfo) WallpaperRepository.getInstance().getItems().get(position)).label;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The returned object is the page key that isViewFromObject matches by identity, so a
        // factory must return the same view it adds to the container.
        return pageFactory.createPage(container, position);
    }

    /**
     * Only calls the base class, as finishUpdate below does.
     */
    @Override
    public void startUpdate(final ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        pageFactory.destroyPage(container, position, obj);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void finishUpdate(final ViewGroup container) {
        super.finishUpdate(container);
    }

}
