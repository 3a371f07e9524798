package com.evrovan.wallpaper.mainUiMechanism;

import android.support.v4.view.ae;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.wallpaper.model.ImageInfo;
import com.evrovan.wallpaper.model.WallpaperRepository;

import java.util.List;

/**
 * 使用泛型适配器时要实现instantiateItem 和 destroyItem来填充view
 */
public class TitledPagerAdapter extends ae {

    private PageFactory pageFactory;

    public TitledPagerAdapter(PageFactory pageFactory) {
        this.pageFactory = pageFactory;
    }

    /**
     * The page count follows the repository title list, and a null list gives 0 pages.
     */
    @Override
    public int a() {
        List<ImageInfo> infoList = WallpaperRepository.getInstance().getTitleList();
        return (infoList == null) ? 0 : infoList.size();
    }

    @Override
    public CharSequence a(int position) {
        // The title list must be non-null and hold this position.
        return ((ImageInfo) WallpaperRepository.getInstance().getTitleList().get(position)).label;
    }


    @Override
    public Object a(ViewGroup container, int position) {
        // Page views are built and removed by the factory given to the constructor.
        return pageFactory.createPage(container, position);
    }

    @Override
    public void a(final ViewGroup container) {
        super.a(container);
    }

    @Override
    public void a(ViewGroup container, int position, Object obj) {
        pageFactory.destroyPage(container, position, obj);
    }

    /**
     * Each page key is its view, so matching is by identity.
     */
    @Override
    public boolean a(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void b(final ViewGroup container) {
        super.b(container);
    }

}
