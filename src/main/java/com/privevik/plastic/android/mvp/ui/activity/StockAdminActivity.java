/*
 * Shows stock review lists in two tabs, pending and finished, each a StockAdminListFragment built
 * with index 0 or 1 and paged by a TabFragmentPagerAdapter. The title bar and status bar padding
 * are set up before the pager is filled.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.mvp.ui.adapter.TabFragmentPagerAdapter;
import com.privevik.plastic.android.mvp.ui.fragment.StockAdminListFragment;
import com.privevik.plastic.android.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 货源审核（待审核、已完成）
 */
public class StockAdminActivity extends BaseActivity {
    private List<Fragment> fragments;
    private XTabLayout tabLayout;
    private NoScrollViewPager viewPager;

    private void initViews() {
        initTitleBar();
        titleText.setText("货源审核");
        tabLayout = findViewById(R.id.xTabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_xtab;
    }

    @Override
    protected void initData() {
        initViews();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);

        // Titles and fragments are matched by list position, so "待审核" labels the fragment built
        // with 0 and "已完成" the one built with 1.
        List<String> titles = new ArrayList<>();
        fragments = new ArrayList<>();
        titles.add("待审核");
        titles.add("已完成");
        fragments.add(new StockAdminListFragment().newInstance(0));
        fragments.add(new StockAdminListFragment().newInstance(1));

        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        viewPager.setScanScroll(false);
        // Tabs are taken from the pager's adapter, so this runs after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }
}
