/*
 * Supplies a fixed, caller-built list of fragments to ViewPager2: page count and page creation
 * come from fragments, page identity from the parallel itemIds list.
 */
package com.privevik.plastic.android.mvp.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : viewpager适配器
 * </pre>
 */

public class FragmentPageAdapter extends FragmentStateAdapter {

    public List<Fragment> fragments;
    /**
     * Must hold one id per fragment at the same index; getItemId reads it by position and
     * containsItem uses it to decide whether a saved fragment is still current.
     */
    public List<Long> itemIds = new ArrayList<>();

    public List<Long> recentIds = new ArrayList<>();

    public FragmentPageAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<Fragment> fragments) {

        super(fragmentManager, lifecycle);
        this.fragments = fragments;
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return itemIds.get(position);
    }

    @Override
    public boolean containsItem(long itemId) {
        return itemIds.contains(itemId);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

}
