/*
 * Hosts two EnquiryListFragment pages under a tab bar. initData binds the views, builds the pages
 * with indexes 0 and 1 paired with the two titles in the same order, gives both lists to a
 * TabFragmentPagerAdapter and links the tab layout to the pager.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.mvp.ui.adapter.TabFragmentPagerAdapter;
import com.privevik.plastic.android.mvp.ui.fragment.EnquiryListFragment;
import com.privevik.plastic.android.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class EnquiryAdminActivity extends BaseActivity {

    private XTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private List<Fragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_xtab;
    }

    @Override
    protected void initData() {

        bindViews();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);

        List<String> titles = new ArrayList<>();
        fragments = new ArrayList<>();

        titles.add("待审核");
        titles.add("已完成");

        // Index 0 goes with the first title and 1 with the second, so adding a tab needs a title
        // and a fragment at the same position in both lists.
        fragments.add(new EnquiryListFragment().newInstance(0));
        fragments.add(new EnquiryListFragment().newInstance(1));

        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        viewPager.setScanScroll(false);

        // Runs after the pager has its adapter, so the tabs can be built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void bindViews() {
        initTitleBar();
        titleText.setText("求购审核");
        tabLayout = findViewById(R.id.xTabLayout);
        viewPager = findViewById(R.id.viewPager);
    }
}
