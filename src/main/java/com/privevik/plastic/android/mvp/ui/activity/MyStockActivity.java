/*
 * Shows the user's stock listings in two tabs, "销售中" and "已完成". Each tab is a StockListFragment
 * created with the code 1 or 2. It also puts a "发货源" button in the title bar; that button and the
 * title-bar icon both open PostStockActivity. initData binds the views, builds paired title and
 * fragment lists, and hands them to TabFragmentPagerAdapter.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.mvp.ui.adapter.TabFragmentPagerAdapter;
import com.privevik.plastic.android.mvp.ui.fragment.StockListFragment;
import com.privevik.plastic.android.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

// 我的货源
public class MyStockActivity extends BaseActivity {

    private XTabLayout tabLayout;
    private NoScrollViewPager viewPager;

    private List<Fragment> fragments;

    private void initViews() {
        initTitleBar();
        titleText.setText("我的货源");

        tabLayout = (XTabLayout) findViewById(R.id.xTabLayout);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);

        // rightText and rightIcon belong to the title bar set up by initTitleBar, so these lines
        // must follow that call.
        rightText.setVisibility(View.VISIBLE);
        rightText.setBackgroundResource(R.drawable.sp_bg_medium_btn_radius_17_3);
        rightText.setText("发货源");

        // Method references keep the two click targets separate even though both lead to the same
        // screen.
        rightText.setOnClickListener(this::onRightButtonClick);
        rightIcon.setOnClickListener(this::onRightIconClick);
    }

    private void onRightButtonClick(View view) {
        openActivity(PostStockActivity.class);
    }

    /**
     * Same destination as the text button. This method changes only the icon's listener, not its
     * visibility.
     */
    private void onRightIconClick(View view) {
        openActivity(PostStockActivity.class);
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

        List<String> titles = new ArrayList<>();
        // Titles and fragments are matched by position, so both lists must stay the same length
        // and order.
        fragments = new ArrayList<>();

        titles.add("销售中");
        titles.add("已完成");
        // Code 1 feeds the "销售中" tab and code 2 the "已完成" tab.
        fragments.add(new StockListFragment().newInstance(1));
        fragments.add(new StockListFragment().newInstance(2));

        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        viewPager.setScanScroll(false);
        tabLayout.setupWithViewPager(viewPager);
    }
}
