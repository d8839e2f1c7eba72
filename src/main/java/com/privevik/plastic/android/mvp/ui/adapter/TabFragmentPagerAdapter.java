/*
 * Supplies fragments and tab titles to a view pager from two lists given at construction. The
 * fragment list alone sets the page count, and each page's item id is its position.
 */
package com.privevik.plastic.android.mvp.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored fragment at the given position; getCount keeps positions within the
        // list's size.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
    // A null fragment list yields zero pages.
    return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null) {
            // Titles wrap by modulo, so with 3 fragments and 2 titles page 2 gets title 0. A null
            // title list falls back to the superclass title.
            return titles.get(position % titles.size());
        }
        return super.getPageTitle(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so FragmentPagerAdapter tags each fragment by its index and finds
        // an already added fragment by that index.
        return position;
    }

}
