/*
 * Builds a two-tab favorites screen. The 求购 tab holds an EnquiryFavoriteFragment and the 货源 tab a
 * FavoriteStockFragment. Both are served by a TabFragmentPagerAdapter inside a NoScrollViewPager,
 * which gets setScanScroll(false) before the tab layout is linked to it.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.mvp.ui.adapter.TabFragmentPagerAdapter;
import com.privevik.plastic.android.mvp.ui.fragment.EnquiryFavoriteFragment;
import com.privevik.plastic.android.mvp.ui.fragment.FavoriteStockFragment;
import com.privevik.plastic.android.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyFavoriteActivity extends BaseActivity {
    private XTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private List<Fragment> fragments;

    @Override
    protected void initData() {
        initView();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);
        // Titles and fragments are matched by index, so both lists must keep the same length and
        // order.
        List<String> titles = new ArrayList<>();
        fragments = new ArrayList<>();

        titles.add("求购");
        titles.add("货源");

        fragments.add(new EnquiryFavoriteFragment().newInstance());
        fragments.add(new FavoriteStockFragment().newInstance());

        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(
                getSupportFragmentManager(), fragments, titles);

        viewPager.setAdapter(adapter);
        viewPager.setScanScroll(false);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_xtab;
    }

    /**
     * Runs first in initData, because the pager and tab layout found here are used right after.
     */
    private void initView() {
        initTitleBar();
        titleText.setText("我的收藏");
        tabLayout = findViewById(R.id.xTabLayout);
        viewPager = findViewById(R.id.viewPager);
    }
}
