/*
 * Shows the three certification areas as tabs over a pager: a personal cert page, an enterprise
 * cert list and a blue V cert page. Titles and fragments are kept in two parallel lists, so the
 * title at each index labels the fragment at the same index. Swiping is turned off on the pager,
 * so pages change only through the tabs, which setupWithViewPager links to it.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.mvp.ui.adapter.TabFragmentPagerAdapter;
import com.privevik.plastic.android.mvp.ui.fragment.BlueCertFragment;
import com.privevik.plastic.android.mvp.ui.fragment.CertListFragment;
import com.privevik.plastic.android.mvp.ui.fragment.PersonalCertFragment;
import com.privevik.plastic.android.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class CertAdminActivity extends BaseActivity {

    private XTabLayout tabLayout;
    private NoScrollViewPager viewPager;

    private List<Fragment> pageFragments;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_xtab;
    }

    @Override
    protected void initData() {
        initViews();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);
        List<String> titles = new ArrayList<>();
        pageFragments = new ArrayList<>();
        titles.add("实名认证");
        titles.add("企业认证");
        titles.add("蓝V认证");
        pageFragments.add(new PersonalCertFragment().newInstance());
        pageFragments.add(new CertListFragment().newInstance());
        pageFragments.add(new BlueCertFragment().newInstance());
        TabFragmentPagerAdapter tabFragmentPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), pageFragments, titles);
        viewPager.setAdapter(tabFragmentPagerAdapter);
        viewPager.setScanScroll(false);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * This must run first in initData, because the tab layout and the pager are used right after
     * it.
     */
    private void initViews() {
        initTitleBar();
        titleText.setText("认证审核");
        tabLayout = findViewById(R.id.xTabLayout);
        viewPager = findViewById(R.id.viewPager);
    }
}
