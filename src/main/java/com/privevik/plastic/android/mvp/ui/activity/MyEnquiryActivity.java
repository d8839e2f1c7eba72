/*
 * Builds a two-tab screen. Each tab is an EnquiryListFragment2, created with newInstance(1) and
 * newInstance(2) in the same order as the titles 求购中 and 已完成. The tabs sit in a NoScrollViewPager
 * that gets setScanScroll(false) before the tab layout is linked to it. The title bar gets a
 * styled right-hand text button.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.mvp.ui.adapter.TabFragmentPagerAdapter;
import com.privevik.plastic.android.mvp.ui.fragment.EnquiryListFragment2;
import com.privevik.plastic.android.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的求购
 */
public class MyEnquiryActivity extends BaseActivity {
    private XTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private List<Fragment> fragments;

    @Override
    protected void initData() {
        initView();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);
        // titles and fragments are paired by index in TabFragmentPagerAdapter, so a new tab has to
        // be added to both lists at the same position.
        List<String> titles = new ArrayList<>();
        fragments = new ArrayList<>();

        titles.add("求购中");
        titles.add("已完成");

        fragments.add(new EnquiryListFragment2().newInstance(1));
        fragments.add(new EnquiryListFragment2().newInstance(2));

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
     * The right text view and its surrounding rightBtnBox each get their own handler, and both
     * handlers open PostEnquiryActivity.
     */
    private void initView() {
        initTitleBar();
        titleText.setText("我的求购");
        tabLayout = findViewById(R.id.xTabLayout);
        viewPager = findViewById(R.id.viewPager);
        rightText.setVisibility(View.VISIBLE);
        rightText.setBackgroundResource(R.drawable.sp_bg_medium_btn_radius_17_3);
        rightText.setText("免费求购");
        rightText.setOnClickListener(this::onPostEnquiryClick);
        rightBtnBox.setOnClickListener(this::onFreeEnquiryClick);
    }


    private void onPostEnquiryClick(View view) {
        openActivity(PostEnquiryActivity.class);
    }

    private void onFreeEnquiryClick(View view) {
        openActivity(PostEnquiryActivity.class);
    }
}
