/*
 * Links callers to the category adapter of a SearchAndCateView. It stores a new result page in the
 * repository and refreshes the list, or forwards selection updates.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import com.evrovan.wallpaper.model.ResultPage;
import com.evrovan.wallpaper.model.WallpaperRepository;

public class SearchAndCateController {

    final SearchAndCateView view;

    public SearchAndCateController(SearchAndCateView view) {
        this.view = view;
    }

    public void setSearchData(ResultPage resultPage) {
        WallpaperRepository.getInstance().setPageData(resultPage);
        // The list then calls getView again, so rows rebind from the new repository data.
        view.cateAdapter.notifyDataSetChanged();
    }

    public boolean updateSelection(String cacheKey, boolean isSearchPage) {
        return view.cateAdapter.updateSelection(cacheKey, isSearchPage);
    }

}
