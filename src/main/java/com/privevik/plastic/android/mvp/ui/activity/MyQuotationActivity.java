/*
 * Shows the user's quotations in two tabs, "报价中" and "已完成". Each tab is a QuotationListFragment,
 * created with the code 4 or 5. initData binds the tab layout and pager, then builds parallel
 * title and fragment lists. It passes them to TabFragmentPagerAdapter and links the tabs to the
 * pager.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.mvp.ui.adapter.TabFragmentPagerAdapter;
import com.privevik.plastic.android.mvp.ui.fragment.QuotationListFragment;
import com.privevik.plastic.android.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

// 我的报价
public class MyQuotationActivity extends BaseActivity {

    private XTabLayout tabLayout;
    private NoScrollViewPager viewPager;

    private List<Fragment> fragments;

    private void initViews() {
        initTitleBar();
        // titleText is set up by initTitleBar, so that call has to come first.
        titleText.setText("我的报价");

        tabLayout = (XTabLayout) findViewById(R.id.xTabLayout);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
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

        // Titles and fragments are matched by position, so both lists must keep the same length
        // and order.
        List<String> titles = new ArrayList<>();
        fragments = new ArrayList<>();

        titles.add("报价中");
        titles.add("已完成");
        // The argument selects which quotations the list shows: 4 for the first tab and 5 for the
        // second.
        fragments.add(new QuotationListFragment().newInstance(4));
        fragments.add(new QuotationListFragment().newInstance(5));

        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        viewPager.setScanScroll(false);
        // Linking the tabs after the adapter is set lets the tab strip take its labels from the
        // adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
