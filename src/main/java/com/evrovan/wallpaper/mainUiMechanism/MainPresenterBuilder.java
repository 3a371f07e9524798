/*
 * Collects the five collaborators of MainPresenter through chained setters, then hands itself to
 * the presenter's constructor, which copies the fields. Any field left unset stays null. The
 * constructor uses the data loader and the search view straight away, so those two must be set
 * before build.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.support.v4.app.FragmentActivity;

public class MainPresenterBuilder {
    WpToolsView toolsView;
    SearchAndCateView searchView;
    ImageRequestManager dataLoader;
    FragmentActivity activity;
    FragmentContainer container;

    public MainPresenterBuilder setActivity(final FragmentActivity activity) {
        this.activity = activity;
        return this;
    }

    public MainPresenterBuilder setContainer(final FragmentContainer container) {
        this.container = container;
        return this;
    }

    public MainPresenterBuilder setSearchView(final SearchAndCateView searchView) {
        this.searchView = searchView;
        return this;
    }

    public MainPresenterBuilder setToolsView(final WpToolsView toolsView) {
        this.toolsView = toolsView;
        return this;
    }

    public MainPresenterBuilder setDataLoader(final ImageRequestManager dataLoader) {
        this.dataLoader = dataLoader;
        return this;
    }
    
    public MainPresenter build() {
        return new MainPresenter(this);
    }
}
