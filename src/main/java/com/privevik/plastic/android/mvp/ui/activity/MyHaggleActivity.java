/*
 * Builds a two-tab screen of MyHaggleListFragment instances, created with newInstance(0) and
 * newInstance(1) in the same order as the titles 砍价中 and 已完成. The tabs sit in a NoScrollViewPager
 * that gets setScanScroll(false) before the tab layout is linked to it.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.mvp.ui.adapter.TabFragmentPagerAdapter;
import com.privevik.plastic.android.mvp.ui.fragment.MyHaggleListFragment;
import com.privevik.plastic.android.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的砍价
 */
public class MyHaggleActivity extends BaseActivity {
    private XTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private List<Fragment> fragments;

    @Override
    protected void initData() {
        initView();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);
        // The adapter pairs titles with fragments by index, so each tab needs an entry in both
        // lists at the same position.
        List<String> titles = new ArrayList<>();
        fragments = new ArrayList<>();

        titles.add("砍价中");
        titles.add("已完成");

        fragments.add(new MyHaggleListFragment().newInstance(0));
        fragments.add(new MyHaggleListFragment().newInstance(1));

        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);

        viewPager.setAdapter(adapter);
        viewPager.setScanScroll(false);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_xtab;
    }

    /**
     * Must run before the pager setup in initData, which uses the views found here.
     */
    private void initView() {
        initTitleBar();
        titleText.setText("我的砍价");
        tabLayout = findViewById(R.id.xTabLayout);
        viewPager = findViewById(R.id.viewPager);
    }
}
