/*
 * Backs the recommend ViewPager with a list of GameInfo: the count, titles and new fragments all
 * come from it, and setGames swaps it and tells the pager to refresh. instantiateItem records each
 * fragment the pager creates or restores, so getFragments can reach the tab at a position.
 */
package com.evrovan.wallpaper.appsrecommend;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.evrovan.wallpaper.net.GameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One GameRecommendFragment per recommend tab; remembers each tab's fragment by position.
 */
class RecommendPagerAdapter extends FragmentPagerAdapter {
    private List<GameInfo> games = new ArrayList<GameInfo>();
    private final List<Fragment> fragments = new ArrayList<Fragment>();

    RecommendPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    void setGames(List<GameInfo> games) {
        this.games = games;
        notifyDataSetChanged();
    }

    /** The tabs' fragments made so far, at their positions (null where none is made yet). */
    List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager has no fragment for the
        // position yet; otherwise the existing one is reused.
        return GameRecommendFragment.newInstance(position, games.get(position));
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return games.get(position).title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        // Pads with nulls so that set(position) is valid: on an empty list, position 2 adds three
        // nulls and then fills index 2.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, (Fragment) fragment);
        return fragment;
    }
}
